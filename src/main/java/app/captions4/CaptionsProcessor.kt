package app.captions4

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Paint
import android.net.Uri
import android.os.ParcelUuid
import android.text.TextPaint
import android.util.Log
import android.util.Size
import android.view.SurfaceHolder
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.callback.LicenseController
import app.captions3.CaptionsProcessor as CaptionsModelLoader
import app.captions3.CaptionsStatus
import app.captions4.CaptionItemsMapper as CaptionItemsTransform
import app.torridex.SessionEditor
import app.torridex.TimelineEffect
import app.config.ObjectEditorConfig
import app.core.ConnectionManager
import app.core.FileCache
import app.dialog.AlertDialogHelper
import app.di.ServiceModules
import app.editor3.BaseEffectEditor
import app.editor3.ExcessLines
import app.editor4.EditorConfig
import app.editor4.EditorTracks
import app.editor6.EditorLoadCoroutine
import app.editor9.AspectRatioDefaults
import app.editor9.CaptionsResult as EditStateBase
import app.editor9.EditorEffectsRepository
import app.editor9.ObjectLayoutHelper
import com.fenriro.sdk.veui.domain.ObjectEffectCoordinatesParams
import app.editor9.TextEditState
import app.editor9.TextEffectRepository
import app.editor9.TimelineSegment
import app.editor9.ThumbnailCache
import app.effects.gl.EffectsRendererFactory
import app.effects6.EditorVideoScaleType
import app.effects6.VideoPlayerPool
import app.effects7.AspectRatioProvider
import app.effects7.Vibrator2
import app.files.ListUtils
import app.gallery3.CheckableData
import app.gallery3.DurationFormatter
import app.parcel.base.ClipFactory
import app.parcel.base.VideoRecordRange
import app.audio2.Releasable as ReleasableEffect
import config.EffectConfig
import app.speech.Caption
import app.speech.CaptionsLanguage
import app.speech.CaptionsLanguageSelection
import app.stories.BaseTextStyle
import app.stories.DefaultTextStyle
import app.stories.TextAlignment
import app.decoder.EditorUtils
import app.textlabel.TextLabelRenderer
import com.fenriro.sdk.core.ui.widget.AutoSizeEditText
import td.ConfigBundle as TimeProvider
import app.util3.AppUtils
import app.video.FrameRanges
import app.video.TrackUtils
import captions.CaptionsCollectState
import captions.CaptionsEditing
import captions.CaptionsIdle
import captions.CaptionsStyle
import captions.CaptionsUiState
import captions.PlayableSegment.Companion.NONE as EmptyPlayableSegment
import captions.ItemModel
import captions.PlayableSegment
import effects2.TimelineItem
import effects3.BlurEffect
import effects3.InteractionEffect
import effects3.ObjectEffect
import effects3.StickerEffect
import effects3.TextEffect
import effects3.copy
import font.FontEntry
import font.ThemeColor
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import shared.EffectsSaveLambda

class CaptionsProcessor(
    playerPool: VideoPlayerPool,
    rendererFactory: EffectsRendererFactory,
    val effectsRepository: EditorEffectsRepository,
    clipFactory: ClipFactory,
    vibrator: Vibrator2,
    durationFormatter: DurationFormatter,
    timelineEffect: TimelineEffect,
    effectConfig: EffectConfig,
    scaleType: EditorVideoScaleType,
    aspectProvider: AspectRatioProvider,
    aspectDefaults: AspectRatioDefaults,
    val editorConfig: EditorConfig,
    val timeProvider: TimeProvider,
    val durationPolicy: ObjectEditorConfig,
    val tracks: EditorTracks,
    val dialogHelper: AlertDialogHelper,
    editorIdleAction: ThumbnailCache,
    val modelLoader: CaptionsModelLoader,
    val analytics: ConnectionManager,
    val tracker: FileCache,
    @JvmField
    val editorModel: TextEffectRepository,
) : BaseEffectEditor<ObjectEffect>(
    playerPool,
    rendererFactory,
    effectsRepository,
    timelineEffect,
    clipFactory,
    vibrator,
    durationFormatter,
    effectConfig,
    scaleType,
    aspectProvider,
    aspectDefaults,
    editorIdleAction
) {

    var cameraRenderer: CameraRenderer? = null
    /**
     * With no camera renderer this is TextEffect. Comparisons against it elsewhere use the exact
     * class, so subclasses never match.
     */
    private val forbiddenClipClass: Class<out ObjectEffect>
        get() = cameraRenderer?.effectClass ?: TextEffect::class.java

    var enabledFlag = false
    var hasVideoTracks = false

    /** The playhead in ms, as the player posts it into the timeline base's index data. */
    @JvmField
    val playbackPosition: MutableLiveData<Int> = timelineIndexData

    /** The edited effects on the timeline (the base keeps their live data private). */
    @get:JvmName("clipsList")
    private val clips: List<ObjectEffect>
        get() = getClips()

    var captionsStyle: CaptionsStyle? = null
    // The style captured when caption editing starts; closing the editor restores it.
    var initialCaptionStyle by this::captionsStyle
    @JvmField
    var selectedEffect: TextEffect? = null
    var selectedStyle: Caption? = null
    // The playhead and the caption chosen for editing, under the names the editing sheet reads.
    val playerPosition get() = playbackPosition
    val selectedCaption get() = selectedStyle
    var languageSelection: CaptionsLanguageSelection? = null

    init {
        Size(0, 0)
    }

    var captionsList: List<ObjectEffect> = emptyList()

    /** The timeline's video ranges, whose audio the captions are transcribed from. */
    val audioSource: List<VideoRecordRange> get() = items

    var selectedCaptions: List<ObjectEffect> = emptyList()

    /**
     * The effects as the editor received them (CaptionsUpdateLambda's initial load, or Done's
     * snapshot); saving deletes the files of those that are gone since.
     */
    var initialEffects: List<ObjectEffect> = emptyList()

    @JvmField
    var captionIndex: Int = MIN_CAPTIONS

    val _captionsList = MutableLiveData<List<ObjectEffect>>()
    val _selectedLanguageLive = MutableLiveData<CaptionsLanguage>(getDefaultLanguage())
    val captionMergeSource = MutableSharedFlow<List<CheckableData<*>>>()
    val _captionItems = MutableLiveData<List<CheckableData<*>>>()

    val languageOptions = MutableLiveData<List<ItemModel>>()
    val checkableCaptions = MutableLiveData<List<CheckableData<*>>>()

    @JvmField val captionsMerger = MediatorLiveData<List<CheckableData<*>>>()

    val _playableSegment = MutableLiveData<PlayableSegment>(EmptyPlayableSegment)
    val _playState = MutableLiveData<CaptionsUiState>(CaptionsIdle)
    val _editState = MutableLiveData<List<CheckableData<FontEntry>>>()
    val _captionScrolling = MutableLiveData<Boolean>(false)

    // The sheet reads the states above through these names.
    val selectedLanguageLive: LiveData<CaptionsLanguage> get() = _selectedLanguageLive
    val playableSegment: LiveData<PlayableSegment> get() = _playableSegment
    val playState: LiveData<CaptionsUiState> get() = _playState
    val fontOptions: LiveData<List<CheckableData<FontEntry>>> get() = _editState
    val isPlaying: LiveData<Boolean> get() = playing
    val captionStyle: LiveData<CaptionsStyle?> get() = seekState

    var isFirstLoad = true

    val seekState = MutableLiveData<CaptionsStyle?>(null)

    // Follows the playback position and marks the caption playing at that moment
    private val positionObserver = Observer<Int> { position ->
        val captions = checkableCaptions.value ?: return@Observer
        // Both ends are inclusive. A position equal to one caption's end and the next caption's
        // start picks the earlier caption. If no caption matches, the current segment is left
        // unchanged.
        val index = captions.indexOfFirst {
            val caption = it.data as Caption
            position >= caption.startMs && position <= caption.endMs
        }
        if (index >= 0) {
            setPlayableSegment(PlayableSegment(index, false))
        }
    }

    // The add-captions task's names (EditorTaskLambda kind 6, which builds a text effect per recognized caption):
    // the next free caption track (findBestTrack's counter), the timeline's text effects, the default background
    // fill, the fonts and colour pairs of the text repository, the caption bitmap and the bitmaps' store.
    var nextTrackIndex by this::captionIndex
    fun getTextEffects(): List<TextEffect> = clips.filterIsInstance<TextEffect>()
    val captionOptions = CaptionOptions(editorConfig)
    val styleProvider = CaptionStyleSource(editorModel)
    val bitmapStore = CaptionBitmaps(effectsRepository)

    init {
        // Initially the first font is checked. An empty colorList gives an empty list.
        _editState.value = editorModel.colorList.map { font ->
            CheckableData(font, font == editorModel.colorList.firstOrNull())
        }
        val captionsSourceObserver = CaptionItemsTransform(this, 0)
        captionsMerger.addSource(checkableCaptions) { captionsSourceObserver(it) }
        val effectsSourceObserver = CaptionItemsTransform(this, 1)
        captionsMerger.addSource(playing) { effectsSourceObserver(it) }
        // observeForever has no lifecycle owner, so onDetach must remove this observer.
        playbackPosition.observeForever(positionObserver)
        viewModelScope.launch(EmptyCoroutineContext, block = CaptionsCollectLambda(1, this))
        viewModelScope.launch(EmptyCoroutineContext, block = CaptionsCollectLambda(2, this))
        analytics.startListenConnectionChanges2()
        viewModelScope.launch(block = EditorSuspendLambda(0, null, this))
    }

    val frameRanges = FrameRanges()
    val transformMatrix = Matrix()

    fun getCaptionEffects() = clips.filterIsInstance<InteractionEffect>()

    // The caption sync's steps (CaptionsSyncLambda): a caption's files, its removal from the
    // timeline (its files go separately), and new captions behind the other clips, as
    // clearSelection orders them.
    fun removeCaptionFiles(effect: ObjectEffect) = deleteClipFiles(effect)
    fun removeCaption(effect: ObjectEffect) = updateClips(clips.filter { it.uuid != effect.uuid }, false)
    fun updateCaptions(captions: List<ObjectEffect>, isSync: Boolean) =
        updateClips(clips.subtract(getCaptionEffects()).toList() + captions, isSync)

    /** The timeline's time labels' formatter (ObjectEffectTimelineCallback.formatTime). */
    val timeFormat: DurationFormatter get() = mediaProvider

    // The sync's session (its save writes the effects and the captions language into the session file, as
    // SessionEditor.loadCaptionsLanguage reads it back) and its signal once the selected captions are restored:
    // a held flow, which nothing collects.
    val fileSystem get() = sessionStore
    val captionsFlow = MutableSharedFlow<CaptionsCollectState>()

    override fun rearrangeClips(targetIndex: Int, newClips: List<ObjectEffect>): List<ObjectEffect> {
        val updated = ArrayList<ObjectEffect>()
        newClips.forEach { clip ->
            val newIndex = clip.timelineIndex
            // Shifts each index down by targetIndex, e.g. 5 with target 2 becomes 3. Types other
            // than Text, Sticker and Blur effects are dropped from the result.
            val adjusted = newIndex - targetIndex
            val replacement = when (clip) {
                is TextEffect    -> clip.copy(timelineIndex = adjusted)
                is StickerEffect -> clip.copy(timelineIndex = adjusted)
                is BlurEffect    -> clip.copy(timelineIndex = adjusted)
                else             -> null
            }
            if (replacement != null) updated.add(replacement)
        }
        return updated
    }

    override fun findBestTrack(start: Long, end: Long, clips: List<ObjectEffect>): Int? {
        val track = super.findBestTrack(start, end, filterByClass(forbiddenClipClass, clips))
        // No free track among the captions: open a new one
        return track ?: captionIndex++
    }

    override fun buildPlan(
        timeline: List<ObjectEffect>,
        prepend: Boolean
    ): ExcessLines {
        // Example: captionIndex 5 and timeline indices [2, 3] without prepend give start 2 and an
        // end gap of 5 - (3 + 1) = 1. With prepend the start moves one lower and is clamped at 0.
        // An empty timeline gives start 0 and end 1. Nothing is trimmed while captionIndex is at
        // MIN_CAPTIONS or below.
        val excess = if (captionIndex > MIN_CAPTIONS) {
            val indices = timeline.map { it.timelineIndex }
            val start = if (prepend) (indices.minOrNull() ?: 0) - 1 else indices.minOrNull() ?: 0
            val end = indices.maxOrNull() ?: 1
            ExcessLines(maxOf(start, 0), captionIndex - (end + 1))
        } else {
            ExcessLines(0, 0)
        }
        // captionIndex shrinks by exactly what the plan reports, so clipCount() stays in step with
        // the trimmed lines.
        captionIndex -= excess.total
        return excess
    }

    override fun release() {
        super.release()
        // Caption state is reset only when captions are available. The renderer is always
        // released.
        if (isCaptionsAvailable()) {
            Log.d(TAG, "Release captions")
            _playState.value = CaptionsIdle
            setPlayableSegment(EmptyPlayableSegment)
            notifyCheckableCaptions(emptyList())
        }
        editorModel.releaseRenderer()
    }

    /**
     * colorList must not be empty, or first() throws.
     */
    fun buildState() = CaptionsStyle(
        TextAlignment.DEFAULT,
        editorModel.colorList.first().name,
        editorConfig.isTextBackgroundColorAppliedByDefault,
        selectedColorRes = editorModel.selectedColor.colorRes,
        textStyleId = editorModel.selectedPreset.getStyleId()
    )

    fun setUiState(state: CaptionsUiState) {
        _playState.value = state

        if (state is CaptionsEditing) {
            val position = playbackPosition.value
            val nearest = AppUtils.findEffectAt(position ?: 0, clips)
            // Entering editing jumps to the start of the effect at the playhead, with a missing
            // position treated as 0.
            if (nearest != null) {
                seekToCaption(nearest.startOnTimelineMs.toInt())
            }
        }
    }

    fun renderCaption(
        lines: ArrayList<String>,
        alignment: TextAlignment,
        fontName: String?,
        fillBackground: Boolean,
        textColorRes: Int,
        backgroundColorRes: Int
    ): Bitmap {
        val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = 80f
            color = editorModel.context.getColor(textColorRes)
        }

        // first throws if no font in colorList carries fontName.
        val font = editorModel.colorList.first { it.name == fontName }
        textPaint.typeface = font.typeface
        return TextLabelRenderer.renderLabel(
            editorModel.context,
            lines,
            null,
            textPaint,
            Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = editorModel.context.getColor(backgroundColorRes)
            },
            fillBackground,
            alignment.gravity,
            15f,
            15f
        )
    }

    fun renderEffect(effect: TextEffect, style: CaptionsStyle): TextEffect {
        val fillBackground = style.isTextFillBackground
        val alignment = style.alignment
        val colorRes = style.selectedColorRes
        val params = effect.appearanceParams

        val pair = editorModel.resolveColorPair(colorRes, fillBackground)
        val textColor = pair.first
        val backgroundColor = pair.second
        val bitmap: Bitmap
        // Id 0 selects plain label rendering. Any other id must exist in textStyles, or the !!
        // throws.
        if (style.textStyleId != 0L) {
            val items = _editState.value
            // Falls back to the first colorItems entry when no font is checked.
            val findSelected = items?.firstOrNull { it.checked }?.data
            val selected = findSelected ?: editorModel.colorItems.first()
            bitmap = editorModel.textRenderer.renderBitmap(
                params.text,
                alignment,
                selected.loadBuffer(editorModel.context),
                editorModel.styleSettings.stylesById[style.textStyleId]?.textRenderSettings!!,
                effect.bitmap.height,
                effect.bitmap.width
            )
        } else {
            val lines = EditorUtils.wrapTextToLines(params.text)
            bitmap = renderCaption(
                lines,
                style.alignment,
                style.typefaceName,
                style.isTextFillBackground,
                textColor,
                backgroundColor
            )
        }

        return effect.copy(
            coordinatesParams = effect.coordinatesParams.copy(
                width = bitmap.width.toFloat(),
                height = bitmap.height.toFloat()
            ),
            appearanceParams = params.copy(
                alignmentId = alignment.code,
                textColor = textColor,
                backgroundColor = backgroundColor,
                fontIndex = editorModel.colorList.indexOfFirst { it.name == style.typefaceName },
                fillBackground = style.isTextFillBackground,
                fontName = style.typefaceName,
                textStyleId = style.textStyleId
            ),
            bitmap = bitmap
        )
    }

    fun onStateChanged(style: BaseTextStyle) {
        with(editorModel) {
            if (style is DefaultTextStyle) {
                // Both checks read selectedPreset before applyTextStyle changes it. Moving to a
                // default style swaps in colorList, and leaving one swaps in colorItems.
                if (selectedPreset != DefaultTextStyle.DEFAULT) {
                    updateSelectedFont(colorList)
                }
            } else if (selectedPreset is DefaultTextStyle) {
                updateSelectedFont(colorItems)
            }

            selectPreset(style)
        }
    }

    fun updateSelectedFont(list: List<FontEntry>) {
        val model = _editState
        val oldItem = model.value
        val selectedFont = oldItem?.firstOrNull { content ->
            content.checked
        }?.data

        if (list.contains(selectedFont)) {
            // Keeps the current font selected if the new list has it. Otherwise the first entry is
            // selected, and an empty list yields an empty state.
            model.value = list.map { item -> CheckableData(item, item == selectedFont) }
        } else {
            model.value = list.map { item ->
                CheckableData(
                    item,
                    item == list.first()
                )
            }
        }
    }

    fun removeSelected() {
        notifyCheckableCaptions(emptyList())

        clipsData.value?.let { allClips ->
            val captions = filterLockedEffects(allClips)
            val current = clips.toMutableList()
            // Removal is by uuid. Files are deleted only for captions that are not in
            // captionsList.
            val captionIds = captions.map { it.uuid }.toSet()

            captions.forEach { clip ->
                if (shouldDeleteClip(clip)) {
                    deleteClipFiles(clip)
                }
            }

            updateClips(current.filter { it.uuid !in captionIds }, false)
        }
    }

    fun saveCaption(effect: TextEffect) {
        val effectId = effect.uuid
        val bitmap = effect.bitmap
        effectsRepository.saveTextBitmap(effectId, bitmap)
        removeEffectSafe(effect)
    }

    fun removeEffectSafe(effect: ObjectEffect): Boolean {
        if (effect is InteractionEffect) {
            val uuid = effect.uuid.uuid
            val repository = effectsRepository
            val holder = repository.effectStore.findEffect(uuid)
            if (holder != null) {
                val renderedEffect = holder.effect
                // The rendered effect is released before its holder is refreshed in the store.
                if (renderedEffect is ReleasableEffect) {
                    renderedEffect.release()
                    repository.updateEffect(holder)
                }
            }
        }
        return replaceClip(effect)
    }

    fun removeCurrent() {
        val current = getSelectedClip()
        if (current != null) {
            effectsRepository.effectStore.findEffect(current.uuid.uuid)

            getSelectedClip()?.let {
                removeClip(it)
                clearSelection()
            }
        }
    }

    fun setScrollerEnabled(enabled: Boolean) {
        Log.d(TAG, "Enable captions preview scroller = $enabled")
        // postValue lets this run off the main thread, e.g. from the IO import coroutine.
        _captionScrolling.postValue(enabled)
    }

    fun filterByClass(clipClass: Class<out ObjectEffect>, list: List<ObjectEffect>) =
        list.filter { it::class.java == clipClass }

    /** The captions marked selected, by uuid (effects compare by uuid): updateCaption marks the edited one. */
    private val selectedCaptionIds = mutableSetOf<ParcelUuid>()
    private var InteractionEffect.selected: Boolean
        get() = uuid in selectedCaptionIds
        set(value) {
            if (value) selectedCaptionIds.add(uuid) else selectedCaptionIds.remove(uuid)
        }

    /** The colour checked in the text repository's palette (its list of colour ids), the default theme colour when none is. */
    private val TextEffectRepository.selectedColor: ThemeColor
        get() = sizes.value?.firstOrNull { it.checked }?.data
            .let { id -> ThemeColor.entries.firstOrNull { it.colorId == id } } ?: ThemeColor.defaultTheme
    private val ThemeColor.colorRes: Int get() = colorId

    override fun clearSelection() {
        super.clearSelection()
        val captionEffects = getCaptionEffects()
        captionEffects.forEach { it.selected = false }

        // subtract keeps the other clips in their order but collapses duplicates. Caption effects
        // are always re-appended after all other clips.
        updateClips(clips.subtract(captionEffects).toList() + captionEffects, false)
    }

    override fun applyClip(clip: ObjectEffect) {
        updateCaption(clip)
    }

    override fun shouldDeleteClip(item: ObjectEffect): Boolean {
        return item !in captionsList
    }

    fun getDefaultLanguage(): CaptionsLanguage {
        // The session store must be a SessionEditor, or the cast throws. The saved language is used only
        // if it is still offered. Otherwise the first offered language is used, or English if none
        // are offered.
        val language = (sessionStore as SessionEditor).loadCaptionsLanguage()
        val languages = editorConfig.closedCaptionsTranscribeLanguages

        return if (languages.contains(language)) {
            language
        } else {
            languages.firstOrNull() ?: CaptionsLanguage.ENGLISH
        }
    }

    fun getCaptionDuration(): Long {
        val duration = currentTimeSec
        if (duration != 0L) {
            // Clamped to the maximum, e.g. 5000 gives 3000 and 1200 stays 1200. A value of 0 falls
            // back to the maximum.
            return minOf(duration, MAX_CAPTION_DURATION_MS)
        }
        return MAX_CAPTION_DURATION_MS
    }

    /**
     * Whether a text or a sticker can be added at the playhead (EditorActionHandler kind 1's add actions), as the other
     * editors ask it (EditorSession.canAddEffect): otherwise the reason (findCurrentClip) goes to errorData.
     */
    fun isEditable(): Boolean = checkCurrentClip()

    fun isCaptionsAvailable(): Boolean {
        return LicenseController.getLicense().supportsClosedCaptions && !hasVideoTracks &&
            modelLoader.settings.checkAvailability(items, false) == CaptionsStatus.AVAILABLE
    }

    // The captions' model is the transcription service behind the model loader (no model loads on the device): loading it is
    // the captions restart, as the captions tool makes them (BeautyEffectLambda kind 1): the clips' audio uploaded again and
    // the transcription asked, since the first editor's upload stopped with its view.
    suspend fun loadWhisperModel() = camera.BeautyEffectLambda(1, this, true).invoke(viewModelScope)

    fun updateLanguages() {
        languageOptions.value = editorConfig.closedCaptionsTranscribeLanguages.map { lang ->
            ItemModel(
                lang,
                lang == getDefaultLanguage()
            )
        }
        _selectedLanguageLive.value = getDefaultLanguage()
    }

    fun importCaptions(uuid: ParcelUuid, uri: Uri, name: String) {
        viewModelScope.launch(
            Dispatchers.IO,
            block = EditorLoadCoroutine(null, this, uri, name, uuid, 2)
        )
    }

    // The sticker service that importCaptions' loader (EditorLoadCoroutine kind 2) downloads the GIF with: the
    // EditorTracks that the DI definition hands in (the sticker repository, StickerRepository).
    val captionsRepository: EditorTracks get() = tracks

    // That loader's last step, on the main thread: the sticker clip with this uuid is replaced by its hi-res
    // copy, as EditorV1ViewModel.applyHiResGif marks it among its effects. No such sticker leaves the clips as they are.
    fun applyHiResGif(uuid: ParcelUuid?) {
        val sticker = getClips().firstOrNull { it.uuid == uuid } as? StickerEffect ?: return
        replaceClip(sticker.copy(isHiRes = true))
    }

    override fun onDetach() {
        super.onDetach()
        // Removes the observer registered with observeForever in init. Without this it keeps
        // firing after detach.
        playbackPosition.removeObserver(positionObserver)
        // The network callback that init registered is released with the view model.
        analytics.networkCallback?.let { analytics.connectivityManager?.unregisterNetworkCallback(it) }
        analytics.networkCallback = null
    }

    fun notifyCheckableCaptions(list: List<CheckableData<*>>) {
        Log.d(
            TAG,
            "Notify checkable captions = \n" + list.joinToString(
                separator = "\n",
                transform = ServiceModules(15) as (CheckableData<*>) -> CharSequence
            )
        )
        // postValue delivers later on the main thread. Several posts before delivery deliver only
        // the last list.
        checkableCaptions.postValue(list)
    }

    fun setPlayableSegment(segment: PlayableSegment) {
        Log.d(TAG, "Playable caption segment is changed = $segment")
        _playableSegment.value = segment
    }

    fun setPlaying(play: Boolean) {
        Log.d(TAG, "Play captions = $play")
        setPlayState(play, false)
    }

    // The captions list as the locked text's edit re-adds it (EditorActionHandler kind 1, EditTextConfig).
    fun getCaptions(): List<ObjectEffect> = captionsList

    // The selected effect and the effects, as the editor's action handler reads them (LiveData, Java fields).
    @JvmField val selectedEffectData: MutableLiveData<ObjectEffect?> = selectedClip
    @JvmField val effectsData: MutableLiveData<List<ObjectEffect>?> = clipsData

    fun addCaptions(list: List<ObjectEffect>) {
        val items = toCheckables(filterLockedEffects(list))

        // An empty result leaves the current captions and play state untouched.
        if (items.isNotEmpty()) {
            _playState.postValue(CaptionsIdle)
            checkableCaptions.postValue(items)
            setScrollerEnabled(true)
        }
    }

    fun selectCaption(caption: Caption) {
        val items = checkableCaptions.value ?: emptyList()
        val selected = items.firstOrNull { it.checked }
        // Skips the notification when this caption is already the selected one.
        if (caption != selected?.data as Caption?) {
            notifyCheckableCaptions(items.map { it.copy(checked = caption == it.data) })
        }
    }

    fun stopCaptions() {
        if (isCaptionsAvailable()) {
            Log.d("EffectEditorViewModel", "Stop captions")
            viewModelScope.launch(block = EditorSuspendLambda(1, null, this))
        }
    }

    companion object {
        private const val TAG = "CaptionsProcessor"
        /**
         * captionIndex starts here, and buildPlan trims only above it.
         */
        private const val MIN_CAPTIONS = 2
        private const val MAX_CAPTION_DURATION_MS = 3000L

        fun filterLockedEffects(clips: List<ObjectEffect>): ArrayList<ObjectEffect> {
            val list = ArrayList<ObjectEffect>()
            for (effect in clips) {
                // Keeps only effects for which isEffectLocked is true. These are the ones treated
                // as captions.
                if (AppUtils.isEffectLocked(effect)) {
                    list.add(effect)
                }
            }
            return list
        }

        fun toCheckableCaptions(effects: List<ObjectEffect>) = toCheckables(effects)
        // The captions among the effects (CaptionsUpdateLambda's selected captions): the locked ones.
        fun captionsOf(effects: List<ObjectEffect>) = filterLockedEffects(effects)

        fun toCheckables(effects: List<ObjectEffect>): ArrayList<CheckableData<*>> = effects.mapTo(arrayListOf()) {
            // Every effect passed in must be a TextEffect, or the cast throws. endMs is start plus
            // duration.
            val effect = it as TextEffect
            Caption(
                effect.uuid.uuid,
                effect.startOnTimelineMs,
                effect.startOnTimelineMs + effect.effectDurationMs,
                effect.appearanceParams.text
            ).let { item -> CheckableData(item, false) }
        }
    }

    fun scrollToSelected() {
        val selected = selectedStyle
        if (selected != null) {
            checkableCaptions.value?.forEachIndexed { index, item ->
                val caption = item.data as Caption
                if (caption.uuid == selected.uuid) {
                    setPlayableSegment(PlayableSegment(index, true))
                    // Stops at the first caption with a matching uuid.
                    return
                }
            }
        }
    }

    fun updateCaption(effect: ObjectEffect) {
        // Exact class match. Effects of other classes are still marked in the loop below.
        if (effect::class.java == forbiddenClipClass) {
            selectClip(effect)
        }

        val captionEffects = getCaptionEffects()
        val list = captionEffects.map {
            if (it.uuid == effect.uuid) {
                it.selected = true
                selectClip(it)
            } else {
                it.selected = false
            }
            it
        }
        updateClips(clips.subtract(captionEffects).toList() + list, false)
    }

    fun updateCaptionAtTime(style: CaptionsStyle) {
        val position = playbackPosition.value ?: 0

        val current = clips.firstOrNull { item ->
            AppUtils.isEffectLocked(item) &&
                position.toLong() >= item.startOnTimelineMs &&
                position.toLong() <= item.startOnTimelineMs + item.effectDurationMs
        }

        // Re-renders only while editing and only for a locked effect under the playhead.
        if (_playState.value == CaptionsEditing && current != null && AppUtils.isEffectLocked(current)) {
            saveCaption(renderEffect(current as TextEffect, style))
        }
    }

    fun applyCaptionsStyle(style: CaptionsStyle?) {
        seekState.value = style
        // A null style selects style id 0.
        editorModel.selectPresetById(style?.textStyleId ?: 0L)
        if (style != null) {
            val fontName = style.typefaceName
            if (fontName != null) {
                val fonts = _editState
                fonts.value = fonts.value?.map {
                    it.copy(checked = it.data.name == fontName)
                }
            }
        }
    }

    fun updateCaptionStyle(style: CaptionsStyle) = applyCaptionsStyle(style)

    // The overlay's calls (EditorDispatcher's object-editor kinds): the surface size, a selection
    // and a moved effect.
    fun surfaceSize(): Size = getPreviewSize()
    fun selectEffect(effect: ObjectEffect) = applyClip(effect)
    fun updateEffect(effect: ObjectEffect) = replaceClip(effect)

    /** Every effect on the edited timeline, captions among them. */
    fun timelineEffects() = getClips()

    /**
     * Done (EditorLambda kind 1, off the main thread): the edited effects go back to the editor as the effects
     * repository's object effects, which the object editors take their clips from; the files of the effects removed
     * since the editor received them (initialEffects) are deleted; then onApplied closes the screen.
     */
    suspend fun applyEffects(onApplied: () -> Any?) {
        val edited = getClips()
        val effects = effectsRepository.textEffects
        effects.clear()
        effects.addAll(edited)
        for (removed in initialEffects subtract edited.toSet()) {
            removeCaptionFiles(removed)
        }
        // Into the session too, which the first editor restores its effects from when it shows again (as the blur editor's done).
        withContext(Dispatchers.IO, EffectsSaveLambda(edited, tracker, fileSystem))
        onApplied()
    }

    /** The caption's lines drawn as renderCaption draws them, aligned as [alignment] says. */
    fun renderCaptionBitmap(
        lines: ArrayList<String>,
        alignment: TextAlignment,
        fontName: String?,
        fillBackground: Boolean,
        textColorRes: Int,
        backgroundColorRes: Int,
    ): Bitmap = renderCaption(lines, alignment, fontName, fillBackground, textColorRes, backgroundColorRes)

    /** New captions fill their background as the editor's default style does (buildState). */
    class CaptionOptions(private val editorConfig: EditorConfig) {
        val hasBackground: Boolean get() = editorConfig.isTextBackgroundColorAppliedByDefault
    }

    /** The text repository's fonts and colour pairs; new captions take the default theme colour. */
    class CaptionStyleSource(private val repository: TextEffectRepository) {
        val config = StyleConfig(ThemeColor.defaultTheme.colorId)
        fun getColorPair(color: Int, fillBackground: Boolean): Pair<Int, Int> = repository.resolveColorPair(color, fillBackground)
        fun getFonts(): List<FontEntry> = repository.colorList
    }

    class StyleConfig(val colorScheme: Int)

    /** Where the captions' bitmaps are kept before the captions reach the timeline (the effects repository's text bitmaps). */
    class CaptionBitmaps(private val repository: EditorEffectsRepository) {
        fun save(uuid: ParcelUuid, bitmap: Bitmap) = repository.saveTextBitmap(uuid, bitmap)
    }

    /**
     * The overlay moved a group (the captions) from [groupParams] to [params] (EditorDispatcher's object-editor kind):
     * every grouped effect moves along, its coordinates scaled within the group, as the video editor's move does.
     */
    fun moveGroup(groupParams: ObjectEffectCoordinatesParams, params: ObjectEffectCoordinatesParams) {
        for (item in clips.filter { AppUtils.isGrouped(it) }) {
            val textEffect = item as TextEffect
            updateEffect(textEffect.copy(coordinatesParams = ObjectLayoutHelper.scaleInGroup(textEffect, groupParams, params),
                creationTimestampMs = System.currentTimeMillis()))
        }
    }

    /**
     * The text editor's done (TextEffectEditorFragment): the text typed in [editText] replaces the [edited] text, or
     * becomes a new one at the playhead on the best track that no item of any kind covers there (a new one when none is
     * free), lasting the default effect duration up to the next item there or the video's end, selected; an empty text
     * adds nothing (the text repository makes none).
     */
    fun placeText(editText: AutoSizeEditText, text: String, edited: TextEffect?) {
        if (edited != null) {
            editorModel.updateTextEffect(editText, text, edited)?.let(::replaceClip)
            return
        }
        val start = playbackPosition.value ?: 0
        val track = super.findBestTrack(start.toLong(), 100L, getClips()) ?: captionIndex++
        val end = start + distanceToNextClip(start.toLong(), track, minOf(getCaptionDuration(), currentTimeSec - start)).toInt()
        val segment = TimelineSegment(track, frameRanges.locate(start, false), frameRanges.locate(end, false),
            start.toLong(), end.toLong(), start, end, null)
        editorModel.createTextEffect(editText, text, getPreviewSize(), segment)?.let {
            updateClips(getClips() + it, false)
            selectClip(it)
        }
    }

    fun seekToCaption(positionMs: Int) {
        Log.d(TAG, "Seek to caption = $positionMs ms")
        seekTo(positionMs)
    }

    override fun prepare(holder: SurfaceHolder, list: List<VideoRecordRange>) {
        // The renderer is initialised before anything else in prepare uses it.
        editorModel.initRenderer()
        // The text style that new texts take (placeText), published once the fonts are loaded.
        editorModel.loadFonts()
        ListUtils.replaceAll(items, list)
        // items and hasVideoTracks are set before the collector starts, because
        // isCaptionsAvailable reads both.
        hasVideoTracks = TrackUtils.hasSelectedTrack(list)
        super.prepare(holder, list)
        frameRanges.update(list, false)
        viewModelScope.launch(EmptyCoroutineContext, block = CaptionsCollectLambda(0, this))
        updateLanguages()
    }

    fun setSelectedFont(font: FontEntry) {
        val fonts = _editState
        val oldItem = fonts.value
        fonts.value = oldItem?.map {
            it.copy(checked = it.data == font)
        }
    }

    override fun findCurrentClip(): EditStateBase? {
        val position = playbackPosition.value ?: 0
        val remaining = currentTimeSec - position
        // Counts as text editing only within 100 of the end, e.g. 3000 - 2950 = 50. A missing
        // position is treated as 0.
        return if (remaining < 100L) TextEditState.INSTANCE else null
    }

    /**
     * Reports the track counter, which is at least MIN_CAPTIONS unless buildPlan trims below it.
     */
    override fun clipCount() = captionIndex
}
