/*
 * Runs a photo editor screen. It holds the source photo, an item list for each effect category,
 * the selected category and effect, and the slider's intensity label. It turns the user's choices
 * into script calls sent through the player manager, and records them in the editing session's
 * edit state. The constructor links each category's StateFlow to its LiveData and starts the
 * collectors and loaders. setSourceBitmap stores the photo and starts the first load;
 * showMainToolbar later re-crops it with applyTransformation, replays the recorded edits with
 * replayEffects and restores the text overlays. selectEffect and onIntensityChanged share
 * currentEffect: the selection decides which effect the slider drives, and the commit flag decides
 * when a value is written to the session's edits.
 */
package app.editor5

import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.audio.task.TaggedSuspendLambda
import android.support.v4.media.session.z
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.opengl.EGL14
import android.util.Log
import android.util.Size
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LambdaObserver
import androidx.lifecycle.MutableLiveData
import jalverix.PhotoProcessor as BitmapFrameSource
import kotlinx.coroutines.Job
import coroutines.CoroutineLauncher
import com.circliva.circliva.R
import app.di.wiring.DefinitionLambda as CombineFunction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import app.editor.EditorSuspendLambda
import app.photo.ui.PhotoPlayerManager
import java.util.Objects
import kotlin.math.roundToInt
import app.drafts.LazyProvider as InstanceFactory
import player.core.DispatchTask
import app.mirefen.ActionUiItem
import app.mirefen.ClearEffectsData
import app.mirefen.EditorCategory
import app.mirefen.EffectCategory
import app.mirefen.PhotoEditorActionEffect
import app.mirefen.PhotoEditorActionEffectType
import app.mirefen.TextEffectData
import app.mellerel.EffectFeaturesProvider
import app.editor8.EditorViewModel
import app.editor8.GradientColor
import app.editor8.GradientDefaults
import app.editor8.TransformationState
import app.stories.ConsumableValue
import u8.BitmapCropper
import app.ui.helpers.ContextHolder
import app.ui.ValueMerger
import app.wrapper2.ViewDelegate

/**
 * Most item lists exist twice: a MutableStateFlow that the view model writes and a MutableLiveData
 * that the screen observes. bindItems or the LaunchAction collectors copy each flow into its live
 * list.
 */
class PhotoEditorViewModel : AndroidViewModel {
    /**
     * The text overlay open in the text editor. selectTool's text branch sets it to null, and when
     * it is set, finishEditing keeps it as an overlay through addTextEffect.
     */
    var editingText: TextEffectData? = null
    var previewBitmap: Bitmap? = null
    var previewSize: Size? = null
    var loadJob: Job? = null
    // The load job's name for this job: once it is cancelled (the user has left), loading stops.
    var playbackJob: Job?
        get() = loadJob
        set(value) {
            loadJob = value
        }
    // The colours of the photo's top and bottom bands, which the gradient behind the preview shows.
    val gradientColors = MutableLiveData<GradientColor>()
    // The editor screen reads the selected category as the active one, and the loading state as busy;
    // while it loads, the adjust items are unavailable (liveData).
    val activeCategory get() = selectedCategory
    val isBusy get() = progressEvents
    @Suppress("UNCHECKED_CAST")
    val liveData get() = progressEvents as androidx.lifecycle.LiveData<Boolean>
    var bitmapCallback: ((Bitmap) -> Unit)? = null
    var doneCallback: (() -> Unit)? = null
    /**
     * Set by setSourceBitmap for the first non-null bitmap. While it is non-null, a new bitmap
     * starts no load there, so later loads come from applyTransformation's reload path.
     */
    @JvmField
    var imageParams: ImageParams? = null
    /**
     * The effect the intensity slider drives, set by selectEffect. onIntensityChanged branches on
     * its action (RETOUCH or ADJUST), and replayEffects matches its effectId to decide which
     * recorded value the slider shows.
     */
    var currentEffect: PhotoEditorActionEffect? = null
    @JvmField
    val playerManager: PhotoPlayerManager
    /**
     * The shared edit state. edits is the applied-effect list; this class changes it through
     * setEdit and removeEdit, or directly with compareAndSet loops followed by publishState. It
     * also holds activeEdits, touchedTypes, touchedCategories, the transformation and the text
     * presets.
     */
    val editor: EditorViewModel
    // The editing session under the name the toolbar's state mapper (BrowserStateLambda type 2) reads it by.
    val session: EditorViewModel get() = editor
    val featuresProvider: EffectFeaturesProvider
    val defaultCategories: Set<EditorCategory>
    val frameSource: Lazy<Any?>
    val secondaryLoader: Lazy<Any?>
    /**
     * notifyAppliedEffects emits (category, index) pairs here. A MutableSharedFlow() keeps no
     * replay: emit waits until current subscribers take a pair, and a pair emitted with no
     * subscriber is dropped.
     */
    val scrollEvents: MutableSharedFlow<Pair<EditorCategory, Int>>
    val toolbarItems: MutableLiveData<List<ActionUiItem>>
    val toolbarItemsFlow: MutableStateFlow<List<ActionUiItem>>
    val effectTypeItems: MutableLiveData<List<ActionUiItem>>
    val effectTypeItemsFlow: MutableStateFlow<List<ActionUiItem>>
    val retouchItems: MutableLiveData<List<ActionUiItem>>
    val adjustItems: MutableLiveData<List<ActionUiItem>>
    val retouchItemsFlow: MutableStateFlow<List<ActionUiItem>>
    val adjustItemsFlow: MutableStateFlow<List<ActionUiItem>>
    val filterItems: MutableLiveData<List<ActionUiItem>>
    val looksItems: MutableLiveData<List<ActionUiItem>>
    val lipsItems: MutableLiveData<List<ActionUiItem>>
    val eyesItems: MutableLiveData<List<ActionUiItem>>
    val backdropItems: MutableLiveData<List<ActionUiItem>>
    val overlayItems: MutableLiveData<List<ActionUiItem>>
    val extraEffectItems: MutableLiveData<List<ActionUiItem>>
    val textEffects: MutableLiveData<List<TextEffectData>>
    val filterItemsFlow: MutableStateFlow<List<ActionUiItem>>
    val looksItemsFlow: MutableStateFlow<List<ActionUiItem>>
    val lipsItemsFlow: MutableStateFlow<List<ActionUiItem>>
    val eyesItemsFlow: MutableStateFlow<List<ActionUiItem>>
    val backdropItemsFlow: MutableStateFlow<List<ActionUiItem>>
    val overlayItemsFlow: MutableStateFlow<List<ActionUiItem>>
    val extraEffectItemsFlow: MutableStateFlow<List<ActionUiItem>>
    val viewDelegate: ViewDelegate
    /**
     * showIntensity writes this with postValue, so it may be updated from any thread. The label
     * text and the raw 0..1 intensity travel together in one IntensityData.
     */
    val intensityLabel: MutableLiveData<IntensityData>
    val statusEvents: MutableLiveData<Any?>
    val progressEvents: MutableLiveData<Any?>
    /**
     * Starts true. Whenever it is not true, showIntensity posts showSliderEvent so the screen
     * brings the slider back.
     */
    val sliderVisible: MutableLiveData<Boolean>
    /**
     * True while the makeup or effects tool shows its effect-type bar, false for adjust and
     * retouch.
     */
    val subCategoriesVisible: MutableLiveData<Boolean>
    val changesLive: androidx.lifecycle.LiveData<*>
    /**
     * Starts at ADJUST. showAdjustments, selectTool's retouch branch and selectEffectType set it,
     * and the mediator below combines it with the player state.
     */
    val selectedCategory: MutableStateFlow<EditorCategory>
    val statusLive: androidx.lifecycle.LiveData<*>
    val resultEvents: MutableLiveData<Any?>
    val showSliderEvent: MutableLiveData<ConsumableValue<Unit>>
    val textEditorOpened: MutableLiveData<Boolean>
    val contextHolder: Lazy<Any?>
    /**
     * The photo as it was supplied. applyTransformation renders a new bitmap from it and never
     * writes back, so each crop and zoom is applied again from this untouched source. sourceBitmap
     * below is its read-only view.
     */
    val sourceBitmapFlow: MutableStateFlow<Bitmap?>
    val sourceBitmap: StateFlow<Bitmap?>
    val combinedState: androidx.lifecycle.LiveData<Any?>
    // The live lists that LaunchAction's flow groups feed through StateCollector (which reads them as
    // fields): the adjust items (group 0), the effect-type bar (group 2, lookItemsFlow: the makeup and
    // effects types, as AsyncPipelineStep kind 3 reads them), the retouch items (group 4), and the reset
    // button's state (group 1, EditorUiUpdater kind 2).
    @JvmField
    val effectItemsLive: MutableLiveData<List<ActionUiItem>>
    @JvmField
    val lookItemsLive: MutableLiveData<List<ActionUiItem>>
    @JvmField
    val retouchItemsLive: MutableLiveData<List<ActionUiItem>>
    @JvmField
    val clearEffectsLive = MutableLiveData<ClearEffectsData>()
    val lookItemsFlow: MutableStateFlow<List<ActionUiItem>> get() = effectTypeItemsFlow

    /**
     * Every flow and live value is assigned first; only then are the coroutines that read them
     * launched (the LaunchAction groups, the per-category loaders and the history task).
     */
    constructor(
        playerManager: PhotoPlayerManager,
        editor: EditorViewModel,
        featuresProvider: EffectFeaturesProvider,
        application: Application
    ) : super(application) {
        this.playerManager = playerManager
        this.editor = editor
        this.featuresProvider = featuresProvider
        defaultCategories = setOf(EditorCategory.ADJUST, EditorCategory.FILTERS, EditorCategory.OVERLAYS)
        // NONE mode means these lazies take no lock, so the first read of each belongs on a single
        // thread.
        val mode = LazyThreadSafetyMode.NONE
        frameSource = lazy(mode, InstanceFactory(7))
        secondaryLoader = lazy(mode, InstanceFactory(8))
        scrollEvents = MutableSharedFlow()
        toolbarItems = MutableLiveData()
        toolbarItemsFlow = MutableStateFlow(emptyList())
        effectTypeItems = MutableLiveData()
        effectTypeItemsFlow = MutableStateFlow(emptyList())
        retouchItems = MutableLiveData()
        adjustItems = MutableLiveData()
        // These are aliases, not copies. effectItemsLive, retouchItemsLive and lookItemsLive are
        // the same LiveData objects as adjustItems, retouchItems and effectTypeItems, so a value
        // set under either name reaches the same observers.
        effectItemsLive = adjustItems
        retouchItemsLive = retouchItems
        lookItemsLive = effectTypeItems
        retouchItemsFlow = MutableStateFlow(emptyList())
        adjustItemsFlow = MutableStateFlow(emptyList())
        filterItems = MutableLiveData()
        looksItems = MutableLiveData()
        lipsItems = MutableLiveData()
        eyesItems = MutableLiveData()
        backdropItems = MutableLiveData()
        overlayItems = MutableLiveData()
        extraEffectItems = MutableLiveData()
        // Starts as an empty list rather than null, so observers see no overlays before any are
        // restored.
        textEffects = MutableLiveData(emptyList())
        filterItemsFlow = MutableStateFlow(emptyList())
        looksItemsFlow = MutableStateFlow(emptyList())
        lipsItemsFlow = MutableStateFlow(emptyList())
        eyesItemsFlow = MutableStateFlow(emptyList())
        backdropItemsFlow = MutableStateFlow(emptyList())
        overlayItemsFlow = MutableStateFlow(emptyList())
        extraEffectItemsFlow = MutableStateFlow(emptyList())
        viewDelegate = ViewDelegate(8)
        intensityLabel = MutableLiveData()
        statusEvents = MutableLiveData()
        progressEvents = MutableLiveData()
        sliderVisible = MutableLiveData(true)
        subCategoriesVisible = MutableLiveData(false)
        // asLiveData collects the editor's uiState and canRedoState flows only while the resulting
        // LiveData has an active observer.
        changesLive = editor.uiState.asLiveData()
        selectedCategory = MutableStateFlow(EditorCategory.ADJUST)
        statusLive = editor.canRedoState.asLiveData()
        resultEvents = MutableLiveData()
        showSliderEvent = MutableLiveData()
        textEditorOpened = MutableLiveData(false)
        contextHolder = lazy(mode) { ContextHolder(application) }
        sourceBitmapFlow = MutableStateFlow(null)
        sourceBitmap = sourceBitmapFlow.asStateFlow()
        // Recombined whenever either the player state or the selected category changes
        val playerStateLive = playerManager.stateFlow.asLiveData()
        val categoryLive = selectedCategory.asLiveData()
        val combine = CombineFunction(this, 6)
        val mediator = androidx.lifecycle.MediatorLiveData<Any?>()
        val firstMerger = ValueMerger(mediator, combine, categoryLive, 0)
        mediator.addSource(playerStateLive, LambdaObserver(26, firstMerger))
        val secondMerger = ValueMerger(mediator, combine, playerStateLive, 1)
        mediator.addSource(categoryLive, LambdaObserver(26, secondMerger))
        combinedState = mediator
        // LaunchAction groups 3, 2, 4 and 0 start before the category loaders. Group 1 starts
        // last, after the history task.
        viewModelScope.launch { LaunchAction(this@PhotoEditorViewModel, 3).invoke() }
        viewModelScope.launch { LaunchAction(this@PhotoEditorViewModel, 2).invoke() }
        viewModelScope.launch { LaunchAction(this@PhotoEditorViewModel, 4).invoke() }
        viewModelScope.launch { LaunchAction(this@PhotoEditorViewModel, 0).invoke() }
        // Each category's loader runs once, here. Filters, backdrop, overlays and extra effects
        // come from requestSuspendLambda with codes 2, 1, 3 and 0. The looks, lips and eyes lists
        // come from loadMakeupColors with 0, 1 and 2.
        bindItems(filterItemsFlow, filterItems) { requestSuspendLambda(this, 2) }
        bindItems(looksItemsFlow, looksItems) { loadMakeupColors(this, 0) }
        bindItems(lipsItemsFlow, lipsItems) { loadMakeupColors(this, 1) }
        bindItems(eyesItemsFlow, eyesItems) { loadMakeupColors(this, 2) }
        bindItems(backdropItemsFlow, backdropItems) { requestSuspendLambda(this, 1) }
        bindItems(overlayItemsFlow, overlayItems) { requestSuspendLambda(this, 3) }
        bindItems(extraEffectItemsFlow, extraEffectItems) { requestSuspendLambda(this, 0) }
        val scope = viewModelScope
        val preloader = editor.history
        CoroutineLauncher.launch(scope, null, null, TaggedSuspendLambda(preloader, null, 16), 3)
        viewModelScope.launch { LaunchAction(this@PhotoEditorViewModel, 1).invoke() }
    }

    /**
     * For each applied edit, finds the edit's position in its category's list by effectId and
     * emits (category, index) on scrollEvents, unless that item is already checked. The emits wait
     * in turn, so the pairs arrive in edit order. Example: an applied filter at position 3 of
     * filterItems that is not checked emits (FILTERS, 3).
     */
    suspend fun notifyAppliedEffects() {
        for (effect in editor.edits.value) {
            // Item lists by EditorCategory ordinal
            val items = when (effect.effectType.ordinal) {
                1 -> filterItems.value
                2 -> looksItems.value
                3 -> lipsItems.value
                4 -> eyesItems.value
                5 -> backdropItems.value
                6 -> overlayItems.value
                7 -> extraEffectItems.value
                else -> emptyList()
            }
            // A null list and a missing id both give -1, so neither emits anything. The cast
            // expects each item in these lists to wrap a PhotoEditorActionEffect.
            val index = items?.indexOfFirst { (it.data as PhotoEditorActionEffect).effectId == effect.effectId } ?: -1
            if (index != -1) {
                if (items != null && items[index].checked) {
                    continue
                }
                scrollEvents.emit(effect.effectType to index)
            }
        }
    }

    /**
     * Turns a slider position into a 0..1 intensity as progress / 200, so 100 gives 0.5. The value
     * is previewed through the player at once and written to the session only when commit is true,
     * so a drag previews and the release records. Retouch and adjust run in separate blocks keyed
     * on currentEffect.action; any other action does nothing.
     */
    fun onIntensityChanged(progress: Int, commit: Boolean) {
        if (currentEffect?.action == EffectCategory.RETOUCH) {
            val intensity = progress / 200.0f
            showIntensity(null, intensity)
            val effect = currentEffect
            if (effect != null) {
                val titleRes = effect.nameResId
                // A single retouch effect: the script call gets the raw intensity. On commit, the
                // matching item is stored with setEdit when the value is above zero and removed
                // when it is zero, so a zeroed effect leaves no edit.
                if (titleRes != R.string.editor_retouch_auto) {
                    playerManager.executeJs(String.format(effect.jsCallString, intensity))
                    val items = retouchItems.value
                    if (items != null) {
                        // Retouch items are matched by their name resource, not by effectId.
                        for (item in items) {
                            val itemEffect = item.data as PhotoEditorActionEffect
                            if (titleRes == itemEffect.nameResId) {
                                val updated = itemEffect.copy(currentValue = intensity)
                                if (commit) {
                                    if (intensity > 0.0f) {
                                        editor.setEdit(updated)
                                        continue
                                    }
                                    editor.removeEdit(updated)
                                }
                            }
                        }
                    }
                } else {
                    // Auto retouch drives the whole retouch list at once. A commit above zero
                    // rewrites every retouch item in edits at the new value, and a commit at zero
                    // strips the retouch edits; the preview loop after this block runs on every
                    // call, committed or not.
                    if (commit) {
                        if (intensity > 0.0f) {
                            val autoEffects = retouchItemsFlow.value.map { (it.data as PhotoEditorActionEffect).copy(currentValue = intensity) }
                            val applied = editor.edits
                            // Nothing is rewritten when the stored Auto entry already holds the
                            // new value, since every copy carries the same intensity. Example:
                            // stored 0.5, slider released at 100 (0.5), so no change and no
                            // publishState.
                            val lastAuto = applied.value.lastOrNull { it.effectId == "Retouch/Auto" }
                            if (lastAuto?.currentValue != autoEffects.firstOrNull()?.currentValue) {
                                val autoIds = autoEffects.map { it.effectId }.toSet()
                                // Each flow changes through a compareAndSet retry loop: if another
                                // writer changes the value between the read and the write, the
                                // loop repeats with the fresh value instead of losing either
                                // change. The old copies are filtered out before the new ones are
                                // appended, so they do not sit beside them.
                                while (true) {
                                    val current = applied.value
                                    if (applied.compareAndSet(current, current.filter { it.effectId !in autoIds })) break
                                }
                                // activeEdits is replaced wholesale by the new copies;
                                // showAutoRetouchIntensity averages these values.
                                val autoSet = editor.activeEdits
                                while (true) {
                                    val current = autoSet.value
                                    if (autoSet.compareAndSet(current, autoEffects.toSet())) break
                                }
                                while (true) {
                                    val current = applied.value
                                    if (applied.compareAndSet(current, current + autoEffects)) break
                                }
                                val types = editor.touchedTypes
                                while (true) {
                                    val current = types.value
                                    if (types.compareAndSet(current, current + EffectCategory.RETOUCH)) break
                                }
                                val categories = editor.touchedCategories
                                while (true) {
                                    val current = categories.value
                                    if (categories.compareAndSet(current, current + autoEffects.map { it.effectType })) break
                                }
                                // These direct flow writes bypass setEdit, so publishState is
                                // called once after all of them.
                                editor.publishState()
                            }
                        } else {
                            // Acts only when some edit has effectType RETOUCH. It then drops every
                            // edit whose action is RETOUCH, empties activeEdits and removes
                            // RETOUCH from both touched sets.
                            if (editor.edits.value.lastOrNull { it.effectType == EditorCategory.RETOUCH } != null) {
                                val applied = editor.edits
                                while (true) {
                                    val current = applied.value
                                    if (applied.compareAndSet(current, current.filter { it.action != EffectCategory.RETOUCH })) break
                                }
                                val autoSet = editor.activeEdits
                                while (true) {
                                    val current = autoSet.value
                                    if (autoSet.compareAndSet(current, emptySet())) break
                                }
                                val types = editor.touchedTypes
                                while (true) {
                                    val current = types.value
                                    if (types.compareAndSet(current, current - EffectCategory.RETOUCH)) break
                                }
                                val categories = editor.touchedCategories
                                while (true) {
                                    val current = categories.value
                                    if (categories.compareAndSet(current, current - EditorCategory.RETOUCH)) break
                                }
                                editor.publishState()
                            }
                        }
                    }
                    // Runs on every move, so the preview follows the drag even when nothing is
                    // committed; each retouch item's call gets the same intensity.
                    for (item in retouchItemsFlow.value) {
                        playerManager.executeJs(String.format((item.data as PhotoEditorActionEffect).jsCallString, intensity))
                    }
                }
            }
        }
        // An adjust effect maps the intensity twice: recalculateIntensityValue gives the script
        // argument and formatIntensityValue the percentage shown, with 0.0 and 0 when a mapper is
        // missing. On commit, a value equal to the effect's default removes the edit and any other
        // value stores it, so sliders left at their default leave no edits.
        val effect = currentEffect
        if (effect != null && effect.action == EffectCategory.ADJUST) {
            val intensity = progress / 200.0f
            val commandValue = effect.recalculateIntensityValue?.invoke(intensity) ?: 0.0f
            val displayValue = effect.formatIntensityValue?.invoke(intensity) ?: 0
            showIntensity(formatPercent(displayValue), intensity)
            playerManager.executeJs(String.format(effect.jsCallString, commandValue))
            val items = adjustItems.value
            if (items != null) {
                for (item in items) {
                    if (effect.effectId == (item.data as PhotoEditorActionEffect).effectId) {
                        val updated = item.data.copy(currentValue = intensity)
                        if (commit) {
                            if (intensity == effect.defaultValue) {
                                editor.removeEdit(updated)
                                continue
                            }
                            editor.setEdit(updated)
                        }
                    }
                }
            }
        }
    }

    /**
     * Stores the bitmap; null clears it, as onCleared does. While imageParams is null, the first
     * non-null bitmap records its size and starts loadImage with true; later bitmaps replace the
     * source but start no load here.
     */
    fun setSourceBitmap(bitmap: Bitmap?) {
        bitmap?.getWidth()
        bitmap?.getHeight()
        // compareAndSet retry: a concurrent change between the read and the write makes the loop
        // try again.
        while (true) {
            val current = sourceBitmapFlow.value
            if (sourceBitmapFlow.compareAndSet(current, bitmap)) break
        }
        if (bitmap != null && imageParams == null) {
            val params = ImageParams(bitmap.getWidth(), bitmap.getHeight(), true)
            imageParams = params
            loadImage(params)
        }
    }

    /**
     * Picks the first checked type, or the first item when none is checked. items must not be
     * empty, since first() throws NoSuchElementException on an empty list.
     */
    fun selectDefaultEffectType(items: ArrayList<ActionUiItem>) {
        if (items.any { it.checked }) {
            selectEffectType(items.first { it.checked }.data as PhotoEditorActionEffectType)
            return
        }
        selectEffectType(items.first().data as PhotoEditorActionEffectType)
    }

    /**
     * Captures the EGL context current on the calling thread and passes it, with the player, to a
     * task on the player's render thread. A thread with no current context passes EGL_NO_CONTEXT.
     */
    fun startPlayback() {
        Log.d("PhotoEditorVM", "startPlayback")
        Log.d("PhotoPlayerManager", "play")
        val player = playerManager.player
        val context = EGL14.eglGetCurrentContext()
        player.runOnRenderThread(DispatchTask(22, player, context))
    }

    /**
     * Runs the checked item of the retouch list (ordinal 0) or the adjust list (ordinal 8) through
     * selectEffect again, which resends its script and refreshes the slider. Other ordinals, a
     * null list or a list with nothing checked change nothing.
     */
    fun reselectEffect(category: EditorCategory) {
        // Branches follow the category's ordinal
        when (category.ordinal) {
            0 -> {
                val items = retouchItems.value ?: return
                val selected = items.firstOrNull { it.checked }
                if (selected != null) {
                    selectEffect(selected.data as PhotoEditorActionEffect)
                }
            }
            8 -> {
                val items = adjustItems.value ?: return
                val selected = items.firstOrNull { it.checked }
                if (selected != null) {
                    selectEffect(selected.data as PhotoEditorActionEffect)
                }
            }
        }
    }

    /**
     * Clears the source through setSourceBitmap, so collectors of the bitmap flow see null.
     */
    public override fun onCleared() {
        Log.d("PhotoEditorVM", "onCleared")
        setSourceBitmap(null)
    }

    // After an undo or redo step: the current category's checked effect is selected again, then the
    // restored transformation, effects, texts and toolbar are shown.
    fun syncSelection() = reselectEffect(selectedCategory.value)

    fun refreshAll() = showMainToolbar()

    /**
     * Resends every recorded edit to the player in list order, on the player applyTransformation
     * has just reset. It also works out what the slider shows: the current effect's default value,
     * replaced by its recorded value when the current effect is among the edits. Retouch calls get
     * the raw value, adjust calls the recalculated one, and other actions are sent unformatted.
     */
    fun replayEffects() {
        val selected = currentEffect
        var intensity = selected?.defaultValue ?: 0.0f
        var displayValue: String? = null
        if (selected != null && selected.effectType == EditorCategory.ADJUST) {
            displayValue = formatPercent(selected.formatIntensityValue?.invoke(intensity) ?: 0)
        }
        for (effect in editor.edits.value) {
            val command = effect.jsCallString
            val id = effect.effectId
            val value = effect.currentValue
            // A blank jsCallString means the edit carries its calls as a list; such edits are sent
            // with executeAll and leave the slider alone.
            if (!command.isBlank()) {
                val type = effect.action
                if (type == EffectCategory.RETOUCH) {
                    playerManager.executeJs(String.format(command, value))
                    // Only the edit matching currentEffect moves the slider. For adjust it also
                    // sets the percentage label, while retouch leaves the label null so
                    // showIntensity builds a named one. Example: Adjust/Contrast recorded at 0.7
                    // gives intensity 0.7 and the label of its formatted value.
                    if (id != currentEffect?.effectId) {
                        continue
                    }
                } else {
                    if (type != EffectCategory.ADJUST) {
                        playerManager.executeJs(command)
                        continue
                    }
                    val toCommandValue = effect.recalculateIntensityValue
                    playerManager.executeJs(String.format(command, toCommandValue?.invoke(value) ?: 0.0f))
                    if (id != currentEffect?.effectId) {
                        continue
                    }
                    displayValue = formatPercent(effect.formatIntensityValue?.invoke(value) ?: 0)
                }
                // When several edits share the current id, the last one in the list sets the
                // value.
                intensity = value
                continue
            }
            playerManager.executeAll(effect.jsCallList)
        }
        // Auto retouch shows the average of its parts instead of one recorded value.
        if (currentEffect?.effectId == "Retouch/Auto") {
            showAutoRetouchIntensity()
            return
        }
        showIntensity(displayValue, intensity)
    }

    fun currentBitmap(): Bitmap? {
        return sourceBitmapFlow.value
    }

    // The transform tool's names for the photo being edited: the screen shows it again before the
    // transform opens (EditorUiUpdater kind 20), then renders it for the crop view (TaggedSuspendLambda
    // kind 10); applyTransformation keeps the source untransformed, so both read it as it was loaded.
    fun getBlurBitmap(): Bitmap? = currentBitmap()

    fun sourceBitmap(): Bitmap? = currentBitmap()

    // The transform tool's names for the photo's player (its manager, whose engine renders the frame
    // and exports it) and for the frame source that takes the bitmap (frameSource, a PhotoProcessor
    // as the load job and applyTransformation read it).
    val player: PhotoPlayerManager get() = playerManager

    /**
     * The cast is unchecked: the Lazy's value is only tested when it is read and used as a
     * PhotoProcessor.
     */
    @Suppress("UNCHECKED_CAST")
    val processor: Lazy<BitmapFrameSource> get() = frameSource as Lazy<BitmapFrameSource>

    // The photo's exporter (secondaryLoader's PhotoExportManager), made before the frame is exported.
    val exporter: Lazy<Any?> get() = secondaryLoader

    // The reset button's names (MultiActionClickListener kind 4): the toolbar's category items (the
    // checked one is the category to reset), the JS bridge that sends each reset call to the effect
    // (the player manager's executeJs), the adjust effect whose slider is shown, and the slider label.
    val categoryItems: MutableLiveData<List<ActionUiItem>> get() = toolbarItems

    val jsBridge: PhotoPlayerManager get() = playerManager

    /**
     * Null when no effect is selected or the selection is not in the ADJUST category.
     */
    val currentAdjustEffect: PhotoEditorActionEffect?
        get() = currentEffect?.takeIf { it.effectType == EditorCategory.ADJUST }

    fun updateIntensity(label: String?, intensity: Float) = showIntensity(label, intensity)

    // The transform tool's names when it closes (applyTransformState): the editing session keeps the
    // transformation (its state) and records it in the history (commit); applying it returns to the main
    // toolbar, which renders the transformed photo and replays its effects.
    val transformer: EditorViewModel get() = editor

    fun applyTransform() = showMainToolbar()

    // The transformation the transform sheet opens on (TaggedSuspendLambda kind 10).
    fun currentLayer(): TransformationState = currentTransformation()

    /**
     * With no stored transformation, falls back to a state built from 1.0f and
     * GradientDefaults.DEFAULT_PARAMS. applyTransformation treats zoom 1.0 with a crop equal to
     * DEFAULT_PARAMS as untransformed and draws the source as it is.
     */
    fun currentTransformation(): TransformationState {
        return editor.transformation.value ?: TransformationState(1.0f, GradientDefaults.DEFAULT_PARAMS)
    }

    /**
     * Switches to a tool by its ordinal: 0 shows the adjust list, 2 builds the retouch list, 3 and
     * 4 build the three-item type bars for makeup and for effects, and 5 opens the text editor
     * with no text chosen. Afterwards the toolbar marks the tool as checked, unless it is TEXT.
     */
    fun selectTool(tool: EffectCategory) {
        // Branches follow the tool's ordinal
        when (tool.ordinal) {
            0 -> {
                subCategoriesVisible.value = false
                showAdjustments()
                reselectEffect(EditorCategory.ADJUST)
            }
            2 -> {
                subCategoriesVisible.value = false
                selectedCategory.value = EditorCategory.RETOUCH
                // wasEmpty is read before the list is replaced, so the first effect is chosen only
                // on the first opening. Later openings keep the previous choice through
                // reselectEffect.
                val wasEmpty = retouchItemsFlow.value.isEmpty()
                val effects = android.support.v4.media.session.b_2.z()
                retouchItemsFlow.value = effects.map { ActionUiItem(it) }
                if (wasEmpty) {
                    selectEffect(effects.first())
                }
                reselectEffect(EditorCategory.RETOUCH)
            }
            3 -> {
                subCategoriesVisible.value = true
                val types = listOf(
                    PhotoEditorActionEffectType(R.string.editor_makeup_looks, EditorCategory.LOOKS, "Makeup.clear()"),
                    PhotoEditorActionEffectType(R.string.editor_makeup_lips, EditorCategory.LIPS, "Lips.clear()"),
                    PhotoEditorActionEffectType(R.string.editor_makeup_eyes, EditorCategory.EYES, "Eyes.clear()")
                )
                val items = ArrayList<ActionUiItem>(types.size)
                for (type in types) {
                    // A type starts checked when it matches the session's pendingEdit, which
                    // selectEffectType records, so reopening makeup returns to the last type;
                    // selectDefaultEffectType then applies it, or the first type when nothing
                    // matches.
                    items.add(ActionUiItem(type, checked = type.effectType == editor.pendingEdit?.effectType))
                }
                effectTypeItemsFlow.value = items
                selectDefaultEffectType(items)
            }
            4 -> {
                subCategoriesVisible.value = true
                // The effects bar reads pendingResult instead, which selectEffectType records for
                // the non-makeup categories.
                val activeCategory = editor.pendingResult?.effectType
                val types = listOf(
                    PhotoEditorActionEffectType(R.string.editor_effects_filters, EditorCategory.FILTERS, "Filter.clear()"),
                    PhotoEditorActionEffectType(R.string.editor_effects_backdrop, EditorCategory.BACKDROP, "Background.clear()"),
                    PhotoEditorActionEffectType(R.string.editor_effects_overlays, EditorCategory.OVERLAYS, "Foreground.disable()")
                )
                val items = ArrayList<ActionUiItem>(types.size)
                for (type in types) {
                    items.add(ActionUiItem(type, checked = type.effectType == activeCategory))
                }
                effectTypeItemsFlow.value = items
                selectDefaultEffectType(items)
            }
            5 -> {
                editingText = null
                textEditorOpened.value = true
            }
        }
        // Checked flags are recomputed from the toolbarItems LiveData and written to
        // toolbarItemsFlow; an unset list gives an empty one.
        if (tool != EffectCategory.TEXT) {
            val items = toolbarItems.value?.map { it.copy(checked = it.data == tool) } ?: emptyList()
            toolbarItemsFlow.value = items
        }
    }

    /**
     * One coroutine runs the loader once and wraps each result in an unchecked item. The other
     * copies each flow value into the live list until viewModelScope is cancelled, starting with
     * the flow's current value. The loader must return a List, or the cast throws inside that
     * coroutine.
     */
    fun bindItems(items: MutableStateFlow<List<ActionUiItem>>, target: MutableLiveData<List<ActionUiItem>>, load: suspend () -> Any?) {
        // The loaded effects become unselected items; the item flow feeds the live list.
        viewModelScope.launch { items.value = (load() as List<*>).map { ActionUiItem(it) } }
        viewModelScope.launch { items.collect { target.value = it } }
    }

    /**
     * Rebuilds the preview after leaving a tool: re-renders the transformed photo with reload,
     * replays the edits, restores text overlays from the session's presets, and unchecks the
     * TRANSFORM item, whose effectApplied shows whether a transformation is stored. replayEffects
     * has to follow applyTransformation, whose reset commands would otherwise wipe the replayed
     * effects.
     */
    fun showMainToolbar() {
        Objects.toString(selectedCategory.asLiveData().value)
        applyTransformation(true)
        replayEffects()
        setTextEffects(editor.presets.value.toList())
        val hasTransformation = editor.transformation.value != null
        val items = toolbarItems.value ?: emptyList()
        toolbarItems.value = items.map {
            if (it.data == EffectCategory.TRANSFORM) it.copy(checked = false, effectApplied = hasTransformation) else it
        }
    }

    /**
     * Starts a load coroutine in viewModelScope for the given size; each call starts a new one.
     */
    fun loadImage(params: ImageParams) {
        Objects.toString(params)
        CoroutineLauncher.launch(viewModelScope, null, null, ResumeWithIterator(this, params, null, 1), 3)
    }

    /**
     * null becomes an empty list, so this setter writes no null into textEffects.
     */
    fun setTextEffects(list: List<TextEffectData>?) {
        textEffects.value = list ?: emptyList()
    }

    /**
     * The load job has rendered the photo, so loading is over (EditorSuspendLambda kind 9, on the main thread): the
     * adjust category, the player back in loop mode, which renders the photo again as its effects change, not busy.
     */
    @Suppress("UNCHECKED_CAST")
    fun imageRendered() {
        viewModelScope.launch(block = EditorSuspendLambda(this, null, 9) as suspend CoroutineScope.() -> Unit)
    }

    /**
     * Shows the average of the stored retouch values, rounded to steps of 1/200, with a named
     * label.
     */
    fun showAutoRetouchIntensity() {
        showIntensity(null, averageIntensity(retouchItemsFlow.value, editor.activeEdits.value))
    }

    /**
     * Publishes the slider value and its label. A null label is built as the whole percentage plus
     * a band string: no_filter below 0.25, soft below 0.5, moderate below 0.75 and supreme up to
     * 1.0. Example: 0.5 gives "50% " plus the moderate string; a value outside 0..1 gets the
     * percentage with an empty name.
     */
    fun showIntensity(label: String?, intensity: Float) {
        // Fires only while visibility is false or unset (null).
        if (sliderVisible.value != true) {
            showSliderEvent.value = ConsumableValue(Unit)
        }
        var text = label
        if (text == null) {
            val context = (contextHolder.value as ContextHolder).context
            val name = if (0.0f <= intensity && intensity < 0.25f) {
                context.getString(R.string.editor_intensity_no_filter)
            } else if (0.25f <= intensity && intensity < 0.5f) {
                context.getString(R.string.editor_intensity_soft)
            } else if (0.5f <= intensity && intensity < 0.75f) {
                context.getString(R.string.editor_intensity_moderate)
            } else if (0.75f <= intensity && intensity <= 1.0f) {
                context.getString(R.string.editor_intensity_supreme)
            } else {
                ""
            }
            // toInt truncates, so 0.255 shows as 25%.
            text = "${(100 * intensity).toInt()}% $name"
        }
        intensityLabel.postValue(IntensityData(value = intensity, text = text))
    }

    /**
     * Resets the player's effects, then builds the shown photo from the untouched source. When the
     * stored crop has matrix points, BitmapCropper crops, rotates and flips the source to the
     * crop's size, falling back to the source if it fails. With reload, the result goes to the
     * frame source and a new load starts with its size. Without a source bitmap, only the reset
     * and the reload's listener step run.
     */
    fun applyTransformation(reload: Boolean) {
        playerManager.executeAll(PhotoPlayerManager.resetCommands)
        val player = playerManager.player
        val bitmap = currentBitmap()
        if (bitmap != null) {
            val transformation = currentTransformation()
            bitmap.getWidth()
            bitmap.getHeight()
            transformation.toString()
            val crop = transformation.cropResult
            val points = crop.matrixValues
            val size = crop.size
            val cropped: Bitmap
            // An empty matrixValues array means there is no crop and the source is used as it is.
            if (points.size != 0) {
                cropped = BitmapCropper.crop(
                    bitmap,
                    points,
                    crop.rotation,
                    crop.flipped,
                    (size.first as Number).toInt(),
                    (size.second as Number).toInt(),
                    false,
                    false
                ) ?: run {
                    Log.w("TransformState", "Cannot crop image: fallback to original!", null)
                    bitmap
                }
            } else {
                cropped = bitmap
            }
            cropped.getWidth()
            cropped.getHeight()
            val width = cropped.getWidth()
            val height = cropped.getHeight()
            // getConfig can return null for some bitmaps; ARGB_8888 is used then.
            val config = cropped.getConfig()
            val result = Bitmap.createBitmap(width, height, config ?: Bitmap.Config.ARGB_8888)
            val canvas = Canvas(result)
            result.getWidth()
            result.getHeight()
            // Color 0 clears the new bitmap to transparent before drawing.
            canvas.drawColor(0)
            // With no zoom and the default crop the source itself is drawn; otherwise the cropped
            // copy is drawn with an identity matrix. Either way it sits at the top-left of a
            // canvas sized to the cropped bitmap.
            if (transformation.zoom == 1.0f && crop == GradientDefaults.DEFAULT_PARAMS) {
                canvas.drawBitmap(bitmap, 0.0f, 0.0f, null)
            } else {
                canvas.drawBitmap(cropped, Matrix(), null)
            }
            if (reload) {
                // The load gets false here where setSourceBitmap passes true.
                loadImage(ImageParams(result.getWidth(), result.getHeight(), false))
                val source = frameSource.value as BitmapFrameSource
                Log.d("PhotoPlayerManager", "useManualMode")
                // The bitmap is submitted while render mode 2 is set, and mode 1 is restored right
                // after; the log lines call these manual and loop mode.
                player.setRenderMode(2)
                source.submitBitmap(result)
                Log.d("PhotoPlayerManager", "useLoopMode")
                player.setRenderMode(1)
            }
        }
        // The frame-data listener is added on every reload, whether or not a bitmap exists.
        if (reload) {
            Log.d("PhotoPlayerManager", "requestFaceDetection")
            player.effectPlayer.addFrameDataListener(playerManager.frameCallback)
        }
    }

    /**
     * Selects ADJUST and rebuilds its five fixed effects on each call. Brightness, contrast and
     * saturation rest at 0.5, and sharpness and noise at 0.0; onIntensityChanged compares against
     * these defaults to drop an edit. The %S in each script string upper-cases the number's text,
     * which leaves plain decimals unchanged.
     */
    fun showAdjustments() {
        val category = EditorCategory.ADJUST
        selectedCategory.value = category
        val wasEmpty = adjustItemsFlow.value.isEmpty()
        val type = EffectCategory.ADJUST
        val effects = listOf(
            PhotoEditorActionEffect(
                effectId = "Adjust/Brightness",
                nameResId = R.string.editor_adjust_brightness,
                action = type,
                effectType = category,
                iconResId = R.drawable.ic_pe_brightness,
                defaultValue = 0.5f,
                jsCallString = "Neurofilters.brightness(%S)",
                currentValue = 0.5f,
                recalculateIntensityValue = app.time.ValueLambda(17),
                formatIntensityValue = app.time.ValueLambda(18)
            ),
            PhotoEditorActionEffect(
                effectId = "Adjust/Contrast",
                nameResId = R.string.editor_adjust_contrast,
                action = type,
                effectType = category,
                iconResId = R.drawable.ic_pe_contrast,
                defaultValue = 0.5f,
                jsCallString = "Neurofilters.contrast(%S)",
                currentValue = 0.5f,
                recalculateIntensityValue = app.time.ValueLambda(19),
                formatIntensityValue = app.time.ValueLambda(20)
            ),
            PhotoEditorActionEffect(
                effectId = "Adjust/Saturation",
                nameResId = R.string.editor_adjust_saturation,
                action = type,
                effectType = category,
                iconResId = R.drawable.ic_pe_saturation,
                defaultValue = 0.5f,
                jsCallString = "Neurofilters.saturation(%S)",
                currentValue = 0.5f,
                recalculateIntensityValue = app.time.ValueLambda(21),
                formatIntensityValue = app.time.ValueLambda(22)
            ),
            PhotoEditorActionEffect(
                effectId = "Adjust/Sharpness",
                nameResId = R.string.editor_adjust_sharpness,
                action = type,
                effectType = category,
                iconResId = R.drawable.ic_pe_sharpness,
                defaultValue = 0.0f,
                jsCallString = "Neurofilters.sharpen(%S, 4.0)",
                currentValue = 0.0f,
                recalculateIntensityValue = app.time.ValueLambda(23),
                formatIntensityValue = app.time.ValueLambda(24)
            ),
            PhotoEditorActionEffect(
                effectId = "Adjust/Noise",
                nameResId = R.string.editor_adjust_noise,
                action = type,
                effectType = category,
                iconResId = R.drawable.ic_pe_noise,
                defaultValue = 0.0f,
                jsCallString = "Neurofilters.noise(%S, 1.0)",
                currentValue = 0.0f,
                recalculateIntensityValue = app.time.ValueLambda(25),
                formatIntensityValue = app.time.ValueLambda(26)
            )
        )
        adjustItemsFlow.value = effects.map { ActionUiItem(it) }
        // As with retouch, the first effect is chosen only when the list was empty before this
        // call.
        if (wasEmpty) {
            selectEffect(effects.first())
        }
    }

    // The save button finishes a text edit before it captures the preview (ViewClickAction): the
    // text editor's state (active while it is open), switching it off, and keeping the text being
    // edited as an overlay, as a back press out of text editing does (PhotoEditorProvider)
    val editingState: TextEditingState get() = TextEditingState(textEditorOpened.value == true)

    /**
     * Uses setValue, so it must be called on the main thread.
     */
    fun setEditing(editing: Boolean) = textEditorOpened.setValue(editing)

    /**
     * Does nothing when no text is being edited.
     */
    fun finishEditing() {
        editingText?.let { addTextEffect(it, true) }
    }

    /**
     * Appends to a copy of the current list, so the list observers already hold is left as it was.
     * With save, the text is removed from the session's presets before the new list is published.
     */
    fun addTextEffect(text: TextEffectData, save: Boolean) {
        val current = textEffects.value
        val updated = current?.toMutableList() ?: ArrayList()
        updated.add(text)
        if (save) {
            editor.removePreset(text)
        }
        setTextEffects(updated)
    }

    /**
     * Makes the effect the one the slider drives and applies it. Retouch effects go to the
     * session's selection and show their stored value (0 when not applied, the average for Auto).
     * Adjust effects go to pendingPreview and show the stored or default value with a percentage.
     * The retouch list's checked flag then moves to this id, so choosing an adjust effect unchecks
     * every retouch item, and the script is sent once, as one call or as the call list when the
     * string is blank.
     */
    fun selectEffect(effect: PhotoEditorActionEffect) {
        currentEffect = effect
        val type = effect.action
        val command = effect.jsCallString
        val toDisplayValue = effect.formatIntensityValue
        val id = effect.effectId
        if (type == EffectCategory.RETOUCH) {
            editor.selection.value = effect
            val applied = editor.edits.value.lastOrNull { it.effectId == id }
            if (id == "Retouch/Auto") {
                showAutoRetouchIntensity()
            } else if (applied != null) {
                showIntensity(null, applied.currentValue)
            } else {
                showIntensity(null, 0.0f)
            }
        }
        if (type == EffectCategory.ADJUST) {
            editor.pendingPreview.value = effect
            val applied = editor.edits.value.lastOrNull { it.effectId == id }
            if (applied != null) {
                val intensity = applied.currentValue
                showIntensity(formatPercent(toDisplayValue?.invoke(intensity) ?: 0), intensity)
            } else {
                val intensity = effect.defaultValue
                showIntensity(formatPercent(toDisplayValue?.invoke(intensity) ?: 0), intensity)
            }
        }
        retouchItemsFlow.value = retouchItemsFlow.value.map { it.copy(checked = (it.data as PhotoEditorActionEffect).effectId == id) }
        if (!command.isBlank()) {
            playerManager.executeJs(command)
            return
        }
        playerManager.executeAll(effect.jsCallList)
    }

    /**
     * items must be a MutableStateFlow holding item lists; any other flow class fails the cast at
     * once. The effect's item becomes the only checked one, it is stored with setEdit and its
     * script is sent.
     */
    fun applyEffect(items: Flow<*>, effect: PhotoEditorActionEffect) {
        @Suppress("UNCHECKED_CAST")
        val flow = items as MutableStateFlow<List<ActionUiItem>>
        flow.value = flow.value.map { it.copy(checked = (it.data as PhotoEditorActionEffect).effectId == effect.effectId) }
        editor.setEdit(effect)
        val command = effect.jsCallString
        if (!command.isBlank()) {
            playerManager.executeJs(command)
            return
        }
        playerManager.executeAll(effect.jsCallList)
    }

    /**
     * Sets the selected category. When the category differs from the type checked in
     * effectTypeItems, it records the type as pendingEdit for LOOKS, LIPS and EYES, or as
     * pendingResult for the others, and moves the checked flag in the type flow. selectTool's
     * makeup and effects branches read these back to pre-check a type.
     */
    fun selectEffectType(type: PhotoEditorActionEffectType) {
        val category = type.effectType
        selectedCategory.value = category
        // Reads the LiveData copy fed from the flow, not the flow itself.
        val currentCategory = (effectTypeItems.value?.firstOrNull { it.checked }?.data as PhotoEditorActionEffectType?)?.effectType
        if (currentCategory != category) {
            if (listOf(EditorCategory.LOOKS, EditorCategory.LIPS, EditorCategory.EYES).contains(category)) {
                editor.pendingEdit = type
            } else {
                editor.pendingResult = type
            }
            effectTypeItemsFlow.value = effectTypeItemsFlow.value.map { it.copy(checked = category == (it.data as PhotoEditorActionEffectType).effectType) }
        }
    }

    /**
     * Example for formatPercent: 42 gives "42%".
     */
    companion object {
        @JvmStatic
        fun formatPercent(value: Any): String {
            return "$value%"
        }

        /** The slider's label for a whole percentage, as formatPercent writes it. */
        @JvmStatic
        fun intensityText(value: Int): String = formatPercent(value)

        /**
         * Sums the current values of every effect except Retouch/Auto, divides by one fewer than
         * the item count, and rounds to the nearest 1/200. Example: three items with values 0.3
         * and 0.4 give 0.7 / 2 = 0.35; times 200 is 70, rounded 70, back to 0.35.
         */
        @JvmStatic
        fun averageIntensity(items: List<*>, effects: Set<PhotoEditorActionEffect>): Float {
            var sum = 0.0f
            for (effect in effects) {
                if (effect.effectId != "Retouch/Auto") {
                    sum += effect.currentValue
                }
            }
            return (sum / (items.size - 1) * 200.0f).roundToInt() / 200.0f
        }
    }
}

/** Whether the photo editor's text editor is open, as the save button reads it. */
class TextEditingState(val isActive: Boolean)
