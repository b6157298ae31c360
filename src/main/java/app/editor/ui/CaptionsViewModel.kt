package app.editor.ui

import android.util.Log
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData
import androidx.lifecycle.asFlow
import app.stories.ConsumableValue
import androidx.lifecycle.viewModelScope
import app.torridex.TimelineEffect
import app.torridex.SessionEditor
import app.captions3.CaptionsProcessor
import config.EffectConfig
import app.core.ConnectionManager
import app.dialog.AlertDialogHelper
import app.editor3.EffectFileFilter
import app.editor3.PlaybackViewModelBase
import app.editor4.EditorConfig
import app.editor9.EditorEffectsManager
import app.editor9.TextEffectController
import app.gallery3.CheckableData
import app.parcel.base.ClipFactory
import app.speech.Caption
import app.speech.CaptionsLanguage
import app.speech.CaptionsLanguageSelection
import app.speech.SpeechInProgress
import app.speech.SpeechTranscribing
import app.stories.BaseTextStyle
import app.stories.DefaultTextStyle
import app.stories.TextAlignment as TextAppearance
import app.stories.TextStyle
import app.text2.TextStyleCatalog
import app.text2.TextStyleType
import app.util3.AppUtils
import captions.CaptionsEditing
import captions.CaptionsEditingData
import captions.CaptionsIdle
import captions.CaptionsStyle
import captions.CaptionsUiState
import captions.ItemModel
import captions.PlayableSegment
import captions.PlayableSegment.Companion.NONE as PlayableSegmentNone
import effects3.ObjectEffect
import effects3.TextEffect
import font.FontEntry
import font.SystemTypefaceProvider
import font.ThemeColors
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * Keeps caption segment, style, font and language selections for the captions editor and applies
 * style settings to locked text effects on the timeline.
 */
class CaptionsViewModel(
    private val projectConfig: EditorConfig,
    val captionsProvider: TimelineEffect,
    val timeline: CaptionsProcessor,
    val resourceProvider: ConnectionManager,
    private val playerController: PlayerStateHelper,
    private val captionStyles: TextStyleCatalog,
    private val captionsSource: SystemTypefaceProvider,
    private val captionsSettingsConfig: ThemeColors,
    val eventTracker: EffectConfig,
    val timelineCache: ClipFactory,
    val settings: TimelineManager,
    private val resourceHelper: AlertDialogHelper,
    val timelineEditor: EditorEffectsManager,
    val effectsController: TextEffectController
) : PlaybackViewModelBase() {

    var captionsJob: kotlinx.coroutines.Job? = null

    /** Whether a network reaches the internet, which making captions needs; it follows the connection state (InitLambda mode 1). */
    var resourceState: Boolean = resourceProvider.state.value == app.gallery3.ConnectionState.CONNECTED
    private var isUpdating: Boolean = false
    @JvmField
    var currentCaption: Caption? = null

    val captionsState = MutableLiveData<CaptionsUiState>(CaptionsIdle)
    @JvmField
    val playheadPosition = playerController.playingState

    var captionSegments: List<TextEffect> = emptyList()

    val languageOptions = MutableLiveData<List<ItemModel>?>()

    /** Caption style model (UI) **/

    private val captionOptions =
        MutableLiveData<List<CheckableData<BaseTextStyle>>>(emptyList())
    private var captionEntries: List<TextStyle> = emptyList()
    private var selectedStyleType: TextStyleType = TextStyleType.BASIC
    var selectedStyle: BaseTextStyle = DefaultTextStyle.DEFAULT

    /** Language selection **/

    var captionsTrack: CaptionsLanguageSelection? = null
    val selectedLanguage = MutableLiveData(resolveLanguage())

    /** Data for UI **/

    val captionSegmentItems = MutableLiveData<List<CheckableData<Caption>>>()
    val selectedCaption = MutableLiveData<CheckableData<Caption>?>()

    val captionSourceItems = MutableLiveData(emptyList<CheckableData<FontEntry>>())
    val captionsPreviewEnabled = MutableLiveData(false)
    val currentCaptionSetting = MutableLiveData<CaptionsStyle?>(null)
    private var pendingSettings: CaptionsStyle? = null

    // Combines caption segment items with playhead updates
    @JvmField
    val mergedSources = MediatorLiveData<List<CheckableData<CaptionsEditingData>>>()

    val currentSegmentIndex = MutableLiveData<PlayableSegment>(PlayableSegmentNone)
    val styleOptions = MutableLiveData(
        listOf(
            CheckableData(TextStyleType.BASIC, true),
            CheckableData(TextStyleType.MULTICOLOR, false),
            CheckableData(TextStyleType.GRADIENT, false)
        )
    )

    var initialized: Boolean = true

    val seekEvents = MutableSharedFlow<Int>()

    /**
     * The sheet's dismiss requests (a restart asked with no captions to restart), as the click listener posts them;
     * the sheet collects them as its events while its load job runs, and closes on each.
     */
    val dismissEvent = MutableLiveData<ConsumableValue<Unit>>()
    val events get() = dismissEvent.asFlow()

    /**
     * Every position value reevaluates which segment is playable.
     */
    private val timelineObserver = Observer<Long> { updateCurrentSegment() }

    private val positionLiveData = playerController.positionFlow.asLiveData()

    init {
        // The segments, each checked one marked playing while the player plays; a change of either source publishes them.
        val publishSegments = { items: List<CheckableData<Caption>> ->
            mergedSources.value = items.map { item ->
                CheckableData(CaptionsEditingData(item.data, item.checked && playheadPosition.value == true), item.checked)
            }
        }
        mergedSources.addSource(captionSegmentItems) { items -> publishSegments(items) }
        mergedSources.addSource(playheadPosition) {
            captionSegmentItems.value?.let(publishSegments)
            updateCurrentSegment()
        }

        // The first font starts checked; an empty font list gives no items.
        captionSourceItems.value = captionsSource.fonts.map {
            CheckableData(it, it == captionsSource.fonts.firstOrNull())
        }

        // Until this coroutine finishes captionSegments stays empty, and updateCaptionSelection
        // compares against an empty list.
        viewModelScope.launch {
            captionSegments = timelineEditor.getEffectList(true).filterIsInstance<TextEffect>()
        }

        viewModelScope.launch {
            seekEvents.collect { seekTime ->
                playerController.seekTo(seekTime)
            }
        }
        // The captions' progress and the connection state, followed for the view model's life (InitLambda modes 0, 1).
        viewModelScope.launch(block = InitLambda(this, 0))
        viewModelScope.launch(block = InitLambda(this, 1))

        positionLiveData.observeForever(timelineObserver)
        // Style entries are built only when at least one font file exists; otherwise
        // captionOptions keeps its empty list.
        if (EffectFileFilter.filterExistingFiles(captionsSource.fonts).isNotEmpty()) {
            captionEntries = captionStyles.stylesById.toList().map { (id, res) -> TextStyle(id, res.textStyleRes) }
            updateStyleItems(selectedStyleType)
        }
    }

    override fun onCleared() {
        positionLiveData.removeObserver(timelineObserver)
        super.onCleared()
    }

    /**
     * Keeps the stored language only if it is in the allowed transcribe list; otherwise takes the
     * first allowed one, or ENGLISH when the list is empty.
     */
    private fun resolveLanguage(): CaptionsLanguage {
        val current = (captionsProvider as SessionEditor).loadCaptionsLanguage()
        return if (projectConfig.closedCaptionsTranscribeLanguages.contains(current)) current else {
            projectConfig.closedCaptionsTranscribeLanguages.firstOrNull() ?: CaptionsLanguage.ENGLISH
        }
    }

    /**
     * Each item is compared with the resolved language, so the checked item and selectedLanguage
     * come from the same fallback rule.
     */
    private fun updateLanguages() {
        languageOptions.value = projectConfig.closedCaptionsTranscribeLanguages.map { lang ->
            ItemModel(lang, lang == resolveLanguage())
        }
        selectedLanguage.value = resolveLanguage()
    }

    fun setSegments(segments: List<CheckableData<Caption>>) {
        captionSegmentItems.postValue(segments)
    }

    fun setCaptionsPreviewEnabled(enabled: Boolean) {
        Log.d("CaptionsVM", "Enable captions preview scroller = $enabled")
        captionsPreviewEnabled.postValue(enabled)
    }

    fun setPlaying(enabled: Boolean) {
        Log.d("CaptionsVM", "Play captions = $enabled")
        playerController.togglePlayback(enabled, false)
    }

    fun seekToCaption(playheadPos: Int) {
        Log.d("CaptionsVM", "Seek to caption = $playheadPos ms")
        playerController.seekTo(playheadPos)
    }

    /** Styles and items **/

    fun selectCaption(newCaption: Caption) {
        // Does nothing when the caption is already the checked one; otherwise only items equal to
        // it end up checked.
        val oldSel = captionSegmentItems.value ?: emptyList()
        val oldItem = oldSel.find { it.checked }
        if (newCaption != oldItem?.data) {
            setSegments(ArrayList(oldSel.map { item ->
                item.copy(checked = newCaption == item.data)
            }))
        }
    }

    fun selectSource(newSource: FontEntry) {
        captionSourceItems.value = captionSourceItems.value?.map { item ->
            item.copy(checked = item.data == newSource)
        }
    }

    /**
     * Keeps the previous font checked if it is still offered, else checks the first. An empty list
     * gives empty items without calling first.
     */
    private fun updateSourceOptions(fontSources: List<FontEntry>) {
        val selected = captionSourceItems.value?.find { it.checked }
        val newItems = if (fontSources.contains(selected?.data)) {
            fontSources.map { item ->
                CheckableData(item, item == selected?.data)
            }
        } else {
            fontSources.map { item ->
                CheckableData(item, item == fontSources.first())
            }
        }
        captionSourceItems.value = newItems
    }

    fun setStyleType(styleType: TextStyleType) {
        selectedStyleType = styleType
        styleOptions.value = styleOptions.value?.map { item ->
            CheckableData(item.data, item.data == styleType)
        }
        updateStyleItems(selectedStyleType)
    }

    /**
     * Moving from the default style to a custom one limits fonts to those with existing files;
     * moving back to default restores the full list. Custom to custom leaves fonts unchanged.
     */
    fun selectStyle(style: BaseTextStyle) {
        if (style is DefaultTextStyle) {
            if (selectedStyle != DefaultTextStyle.DEFAULT) {
                updateSourceOptions(captionsSource.fonts)
            }
        } else if (selectedStyle is DefaultTextStyle) {
            updateSourceOptions(EffectFileFilter.filterExistingFiles(
                captionsSource.fonts
            ) as List<FontEntry>)
        }

        // Must be assigned before remapping, since the checked flag compares against
        // selectedStyle.
        selectedStyle = style
        captionOptions.setValue(captionOptions.value?.map { item ->
            CheckableData(item.data, item.data == selectedStyle)
        })
    }

    fun selectStyleById(styleId: Long) {
        // A style found in no category falls back to BASIC.
        val (styleType) = captionStyles.stylesByCategory.toList().find { (_, styles) ->
            styles.contains(styleId)
        } ?: (TextStyleType.BASIC to emptySet())

        setStyleType(styleType)
        // A styleId missing from the options of its category, or a null options list, falls back
        // to the default style.
        selectStyle(captionOptions.value?.firstOrNull { it.data.styleId == styleId }?.data
            ?: DefaultTextStyle.DEFAULT)
    }

    /**
     * Options always begin with the default style, followed by the custom styles of the given
     * category.
     */
    private fun updateStyleItems(type: TextStyleType) {
        val customCaptionCategory = captionStyles.stylesByCategory[type] ?: emptySet()
        val customCaptions = captionEntries.filter { captionEntry ->
            captionEntry.styleId in customCaptionCategory
        }
        val defaultItem = DefaultTextStyle.DEFAULT

        val allItems = listOf(defaultItem) + customCaptions
        captionOptions.value = allItems.map { item ->
            CheckableData(item, item == selectedStyle)
        }
    }

    /** Captions preview with timeline data **/

    private fun updateCurrentSegment() {
        // Nothing happens unless currentCaption is set; the first segment with the same uuid wins
        // and return stops the scan.
        currentCaption?.also { captionAtPlayhead ->
            captionSegmentItems.value?.forEachIndexed { i, s ->
                if (s.data.uuid == captionAtPlayhead.uuid) {
                    val savedSegment = PlayableSegment(i, true)
                    Log.d("CaptionsVM", "Playable caption segment is changed = $savedSegment")
                    currentSegmentIndex.value = savedSegment
                    return
                }
            }
        }
    }

    /** Captions UI state and preview state handling **/

    fun onCaptionsAction(priorUiState: CaptionsUiState) {
        captionsState.value = priorUiState
        if (priorUiState is CaptionsEditing) {
            // Entering edit mode seeks to the start of the object effect under the playhead, if
            // there is one.
            val currentPlayhead = playerController.positionFlow.value.toInt()
            val timelineItems = timelineEditor.getEffectList(true)
            val effect = AppUtils.findEffectAt(
                time = currentPlayhead,
                effects = timelineItems.filterIsInstance<ObjectEffect>()
            )
            effect?.also {
                seekToCaption(it.startOnTimelineMs.toInt())
            }
        }
    }

    fun updateCaptionSelection() {
        val oldList = mergedSources.value ?: emptyList()
        // True only when a pending style exists and the current one differs from it; with no
        // current style it is false.
        val colorSettingsUpdated = currentCaptionSetting.value?.let { setting ->
            pendingSettings is CaptionsStyle && setting != pendingSettings
        } ?: false
        // && binds tighter than ||: a style change alone is enough; otherwise oldList must be
        // non-empty and differ from the timeline captions. For example, 3 old items against 2
        // timeline captions flags an update.
        val updateColor = colorSettingsUpdated || oldList.isNotEmpty() &&
                captionSegments.mapNotNull { it.toTimeRange() }.let { captions ->
                    when {
                        oldList.size != captions.size -> true
                        else -> oldList.any { srcItem ->
                            val caption = srcItem.data.captionsData
                            // Captions are matched by uuid, so reordering alone is not a change; a
                            // missing uuid or changed text is.
                            val captionData = captions.firstOrNull { newItem ->
                                newItem.uuid == caption.uuid
                            }
                            captionData == null || captionData.text != caption.text
                        }
                    }
                }
        updateLanguages()
        // pendingSettings only moves forward when a change was detected, so later calls compare
        // against the last applied style.
        viewModelScope.launch {
            if (updateColor) {
                pendingSettings = currentCaptionSetting.value
            }
        }
    }

    fun applyCaptionsSettings(captionsSettings: CaptionsStyle) {
        val playhead = playerController.positionFlow.value
        // Bounds are inclusive: an item starting at 1000 ms lasting 500 ms matches playheads 1000
        // through 1500.
        val capTextItem = timelineEditor.getEffectList(true).firstOrNull { item ->
            AppUtils.isEffectLockedItem(item) &&
            playhead >= item.startOnTimelineMs &&
            playhead <= item.startOnTimelineMs + (item as TextEffect).effectDurationMs
        } as ObjectEffect?
        if (captionsState.value == CaptionsEditing && capTextItem != null) {
            if (AppUtils.isEffectLocked(capTextItem)) {
                effectsController.updateItems(effectsController.viewModel.captionEffects, captionsSettings)
            }
        }
    }

    fun restoreSettings(newSettings: CaptionsStyle) {
        currentCaptionSetting.value = newSettings
        // The style goes first because selecting it may rebuild the font list; the font check
        // afterwards then applies to that list.
        selectStyleById(newSettings.textStyleId)
        val fontName = newSettings.typefaceName
        // A null typeface name keeps the current font selection.
        if (fontName != null) {
            captionSourceItems.value = captionSourceItems.value?.map { item ->
                item.copy(checked = item.data.name == fontName)
            }
        }
    }

    /*
     * The values and steps of the captions sheet (app.editor7.CaptionsBottomSheet) under the names it
     * observes and calls them by; its observers (CaptionsActionHandler kinds 2, 5 to 13 and 4) take
     * each value's type.
     */
    val state get() = captionsState
    val captions get() = languageOptions
    val progress get() = selectedLanguage
    val progressText get() = mergedSources
    val showProgress get() = playheadPosition
    val textPresets get() = currentSegmentIndex
    val selectedTextPreset get() = captionsPreviewEnabled
    val fillStylePresets: MutableLiveData<List<CheckableData<BaseTextStyle>>> get() = captionOptions
    val selectedFillStylePreset get() = styleOptions
    val fonts get() = captionSourceItems
    val textEffectColor get() = currentCaptionSetting
    val alertDialogHelper get() = resourceHelper
    val playback get() = playerController
    val playbackObserver get() = timelineObserver

    /* The same values and steps under the names the sheet's click listener (app.editor7.CaptionsClickListener) uses. */
    val uiState get() = captionsState
    val languages get() = languageOptions
    val dialogHelper get() = resourceHelper
    fun updateState(state: CaptionsUiState) = onCaptionsAction(state)
    // The editor's effects (the timeline's captions among them), the controller that restyles and applies the
    // captions, the captions as edited in the sheet, and the transcription's last status (a run in progress, retried
    // or not, read as SpeechTranscribing).
    val effectsManager get() = timelineEditor
    val effectsRepository get() = effectsController
    val editedCaptions get() = captionSegments
    val transcriptionStatus: CaptionsLanguageSelection?
        get() = captionsTrack.let { if (it is SpeechInProgress) SpeechTranscribing else it }

    /* The same player and steps under the names the captions editing sheet (app.editor7.CaptionsEditingSheet) and its listeners use. */
    val player get() = playerController
    val isPlaying get() = playerController.playingState
    fun pause() = setPlaying(false)
    fun seekTo(positionMs: Int) = seekToCaption(positionMs)
    fun setCaptions(segments: List<CheckableData<Caption>>) = setSegments(segments)

    /**
     * The text effects helper of the captions editing sheet (CaptionsDialogClickListener): the controller that
     * re-renders caption effects in a style (updateItem) over the effects editor they live in (its viewModel).
     */
    val textEffectsHelper get() = effectsController

    /** The captions style applied to edited captions, falling back to a new default style when none is set. */
    val textStyle get() = currentCaptionSetting
    fun defaultTextStyle() = createCaptionsStyle()

    /** Selects the captions style that a caption effect's template id names. */
    fun selectTemplate(templateId: Long) = selectStyleById(templateId)

    /** The style the captions had when editing began: the sheet restores it when editing is abandoned. */
    var initialCaptionStyle: CaptionsStyle? = null

    /** The selected style's id, which a captions style carries last (as createCaptionsStyle does). */
    val extraBackground = StyleIdSource { selectedStyle.styleId }

    fun interface StyleIdSource {
        fun currentValue(): Long
    }

    /** A style picked in the sheet becomes the current one and is applied to the captions being edited. */
    fun updateCaptionStyle(style: CaptionsStyle?) {
        currentCaptionSetting.value = style
        style?.let { applyCaptionsSettings(it) }
    }

    /** Leaves editing for the given state (the sheet passes the idle one). */
    fun discardGeneration(state: CaptionsUiState) = onCaptionsAction(state)

    /** Checks the given font, the first one when the sheet resets its selection. */
    fun initFonts(font: FontEntry) = selectSource(font)

    /** Selects the style of the given id with its category; 0 is the default style. */
    fun initGenerating(styleId: Long) = selectStyleById(styleId)

    /*
     * The captions sheet's start (app.editor7.CaptionsBottomSheet.onViewCreated) under the names it reads: the captions
     * already on the editor's timeline (captionsRepository: its locked text effects), kept as the segments' effects
     * (captionTracks), their time ranges set as the unchecked segments (setSources), and the transcription that starts
     * when there are none (captionsGenerator: the captions processor's request in the given scope).
     */
    val captionsRepository = TimelineCaptions(timelineEditor)
    /** Whether the timeline holds captions now (the sheet's restart has nothing to restart without them). */
    val hasCaptions: Boolean get() = captionsRepository.hasCaptions()
    var captionTracks: List<CaptionTrack>
        get() = captionSegments.map { CaptionTrack(it) }
        set(value) { captionSegments = value.map { it.effect } }
    fun setSources(segments: List<CheckableData<Caption>>) = setSegments(segments)
    val captionsGenerator get() = timeline

    /** Whether the timeline held captions when the sheet opened. */
    var hadCaptions: Boolean = false

    /**
     * The sheet's opening step: its language list (captions, observed as the sheet's kind 5) and the chosen language
     * (progress, kind 6) are filled from the editor's transcribe languages, as updateCaptionSelection refills them.
     */
    fun prepare() = updateLanguages()

    /** Captions present on the timeline enable the preview scroller, as a successful transcription does. */
    fun setCaptionsPresent(present: Boolean) = setCaptionsPreviewEnabled(present)

    /** The editor's settings as the captions sheet reads them when it sets up its text actions. */
    val config = SheetConfig(projectConfig)

    /**
     * The sheet hides its text actions' fourth control (onStyleClick: the style group and style lists) unless this
     * holds: whether the editor supports text styles.
     */
    class SheetConfig(private val editorConfig: EditorConfig) {
        val isTranslationSupported: Boolean get() = editorConfig.supportsTextStyles
    }

    /** The captions (locked text effects) on the editor's timeline. */
    class TimelineCaptions(private val editor: EditorEffectsManager) {
        fun hasCaptions(): Boolean = editor.hasCaptions()
        fun loadCaptionTracks(): List<CaptionTrack> = editor.captionEffects.map { CaptionTrack(it) }
    }

    /** A caption text effect on the timeline; its source is its caption segment (none unless the effect is locked). */
    class CaptionTrack(val effect: TextEffect) {
        fun source(): Caption? = effect.toTimeRange()
    }

    fun createCaptionsStyle(): CaptionsStyle {
        val appearance = TextAppearance.DEFAULT
        // Requires at least one font, since first throws on an empty list.
        val fontName = captionsSource.fonts.first().name
        val optionEnabled = projectConfig.isTextBackgroundColorAppliedByDefault
        val color = captionsSettingsConfig.defaultColor
        val styleId = selectedStyle.styleId
        return CaptionsStyle(appearance, fontName, optionEnabled, color, styleId)
    }

    /** Whether the sheet's editor panel (its style editing tabs) takes touches, as the sheet observes it; unset until posted. */
    val enableEditorPanel = MutableLiveData<Boolean>()
}
