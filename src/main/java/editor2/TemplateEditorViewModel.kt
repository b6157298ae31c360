package editor2

import android.content.res.Resources
import android.util.Log
import android.util.Range
import alvezo.EditorTaskLambda
import androidx.lifecycle.viewModelScope
import app.callback.LicenseController
import app.dialog.AlertDialogHelper
import app.editor.EditorTask
import app.editor.ui.EffectListUtils
import app.editor.ui.EffectsConstants
import app.editor.ui.buildItems
import app.editor.ui.ExportHelper
import app.editor.ui.PickerMode
import app.editor.ui.ThumbnailCache
import app.editor3.BasePlaybackViewModel
import app.editor4.EditorConfig
import app.editor9.EffectCache
import app.editor9.EditableEffectBundle
import app.editor9.EffectStore
import app.editor9.TemplateEditorManager
import app.effects6.VideoPlayerPool
import app.effects7.Vibrator2
import app.gallery3.DurationFormatter
import app.gallery3.CheckableData
import mapping.TrackMapper
import app.parcel.base.ClipFactory
import app.parcel.base.TimedVideoItem
import app.parcel.base.VideoRecordRange
import app.util3.AppUtils
import app.video.FrameRanges
import app.video.TrackUtils
import com.fenriro.sdk.core.AspectRatio
import com.fenriro.sdk.ve.data.EditorAspectSettings
import com.fenriro.sdk.veui.data.templates.Template
import config.EffectConfig
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.map
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import analytics.external.EventBuilder
import app.editor3.EditorState

class TemplateEditorViewModel(playerPool: VideoPlayerPool, resourceMonitor: EffectConfig, clipFactory: ClipFactory, @JvmField val effectsRepo: DurationFormatter, @JvmField val transitionsRepo: DurationFormatter, @JvmField val resourceRepo: EditorConfig, @JvmField val templatesRepo: ThumbnailCache, @JvmField val editorSession: TemplateEditorManager, @JvmField val templateDataSource: ExportHelper, @JvmField val windowController: EffectStore, @JvmField val analytics: Vibrator2, @JvmField val featureFlags: AlertDialogHelper, @JvmField val resources: Resources, @JvmField val templateSource: EffectCache) : BasePlaybackViewModel(playerPool, resourceMonitor, clipFactory) {
    @JvmField var progressJob: Job? = null
    @JvmField var selectedClip: VideoRecordRange? = null
    @JvmField var isLooping: Boolean = false
    @JvmField var isSeeking: Boolean = false
    @JvmField var template: Template? = null
    @JvmField val uiState: MutableStateFlow<UiState3> = MutableStateFlow(UiState3())
    @JvmField val effectsLiveData = editorSession.effectsLiveData
    @JvmField val rangeState = MutableStateFlow(EffectListUtils.markSelected(EffectsConstants.buildItems(LicenseController.getLicense(), resourceRepo, PickerMode.TEMPLATE, true), null))
    @JvmField val rangeLiveData = templatesRepo.rangeLiveData
    @JvmField val rangeStateFlow = templatesRepo.rangeFlow
    @JvmField val rangeCalculator: FrameRanges = FrameRanges()
    @JvmField val aspectRatio: AspectRatio = EditorAspectSettings._9_16.aspectRatio
    @JvmField val stateLiveData = MutableLiveData<TimedVideoItem?>()
    @JvmField val lazyEffects: Lazy<*> = lazy(LazyThreadSafetyMode.NONE, EditorTask(20, clipFactory, resourceMonitor))
    @JvmField val progressState: MutableStateFlow<ItemsPosition> = MutableStateFlow(ItemsPosition(0L, emptyList()))
    @JvmField val isLoadingLiveData = editorSession.stateHolder.sizes
    @JvmField val hasErrorLiveData = editorSession.stateHolder.colors
    @JvmField val progressLiveData = editorSession.stateHolder.style

    // The names that the template editor screen uses: whether playback ran before a pause, the
    // release mode, and the text being edited.
    var seeking by this::isSeeking
    val editMode get() = templateSource
    fun editText(text: EditableEffectBundle?) = setSelectedItem(text)
    // The player's position as the screen collects it: the progress that the player reports, as a PlaybackPosition.
    val playbackPosition get() = flows.MappedFlow(progressFlow, this, 6)
    // The progress that the player reports, as the collecting lambda (TemplatesListSuspendLambda kind 1) maps it.
    val playerState get() = progressFlow
    // The tools menu (the effects list's rows, the template picker's tools with the selected one checked), as the
    // collecting lambda (TemplatesListSuspendLambda kind 2) hands it to the effects list.
    val effects get() = rangeState
    // The same session, state and progress under the names that the text editor's done handler
    // (EditorLambda2) reads.
    @JvmField val editorManager = editorSession
    @JvmField val mutableUiState = uiState
    @JvmField val playerPosition = progressFlow
    // The player's progress (ms; null after a reset, read as 0) as the tools' effects load (EditorCallback kind 1)
    // reads it to find the clip that plays.
    @JvmField val indexLiveData = progressFlow
    // The board's object effects at the playback position (TemplateEditorCollector writes them), as
    // the board collector (TemplatesListSuspendLambda's last kind) reads them.
    val boardItems get() = progressState
    // The clips' thumbnails by index, as the trimmed clip's timeline collector (TemplatesListSuspendLambda kind 3)
    // reads them: the template editor's thumbnail cache.
    val thumbs get() = templatesRepo.thumbs
    // The duration formatter of the clip strip's cells (TemplatesCollector's TrackMapper.toTrackCells): the editor V2's
    // formatter that the DI hands in first.
    val settings get() = effectsRepo
    fun setPlaying(playing: Boolean) = if (playing) startPlayback(true) else pausePlayback()
    /**
     * The UI state's play flag (the play or pause icon that TemplatesCollector shows), as the screen sets it once
     * a clip's edit ends and playback restarts; the same compare-and-set retry as the other uiState writers.
     */
    var play: Boolean
        get() = uiState.value.play
        set(value) {
            var before: UiState3
            do {
                before = uiState.value
            } while (!uiState.compareAndSet(before, before.copy(play = value)))
        }
    /**
     * The player's part of releasing the screen's resources, between the pause and the surface's detach (as
     * EditorCallback's release runs them): the reported progress is dropped.
     */
    fun releasePlayer() = resetProgress()

    /**
     * Closes the text editor ("closeTextEditor"): no text is edited any more, and playback
     * resumes only if it ran when editing began; the flag is cleared either way.
     */
    fun finishTextEdit() {
        Log.d("TemplateEditorVM", "closeTextEditor")
        setSelectedItem(null)
        if (isSeeking) setPlaying(true)
        isSeeking = false
    }

    /**
     * Same compare-and-set retry as the other uiState writers, so a concurrent update is not
     * overwritten.
     */
    fun setSelectedItem(selectedItem: EditableEffectBundle?) {
        var before: UiState3
        var after: UiState3
        do {
            before = uiState.value
            after = before.copy(textToEdit = selectedItem)
        } while (!uiState.compareAndSet(before, after))
    }

    fun loadTemplateEffects() {
        val template = this.template
        Log.d("TemplateEditorVM", "loadTemplateEffects = $template")
        // Without a template nothing is loaded. The error flag is set instead and no progress job
        // starts.
        if (template == null) {
            Log.w("TemplateEditorVM", "Cannot load template effects: template is not set!", null)
            var before: UiState3
            var after: UiState3
            do {
                before = uiState.value
                after = before.copy(error = true)
            } while (!uiState.compareAndSet(before, after))
            return
        }
        Log.d("TemplateEditorVM", "cancelAnimatedProgress")
        // Cancels any earlier simulated progress first, so repeated calls don't run two progress
        // streams writing the loading message side by side.
        progressJob?.cancel(null)
        progressJob = null
        progressJob = viewModelScope.launch(block = TemplateEditorCoroutine(this, 0))
        viewModelScope.launch(block = EditorTaskLambda(template, null, this))
    }

    fun resetRange() {
        // Playback is paused while the clips are swapped and the range limit is cleared, then
        // restarted over the whole sequence.
        pausePlayback()
        // With null, clipId is null, so no clip with a uuid matches and the stored clips are
        // passed on unchanged.
        replaceClip(null)
        Log.d("BasePlaybackViewModel", "resetRange")
        limitRange = null
        startPlayback(true)
    }

    fun replaceClip(video: VideoRecordRange?) {
        if (video != null) {
            TrackUtils.describeTrack(video)
        }
        // Order and count of the stored clips are kept. Only the clip whose uuid equals the given
        // video's uuid is replaced.
        val clips = AppUtils.toVideoList(windowController.effects)
        val arrayList = ArrayList<VideoRecordRange?>(clips.size)
        for (video2 in clips) {
            val clipId = video?.mediaId?.uuid
            val uuid = video2.mediaId.uuid
            arrayList.add(if (clipId == uuid) video else video2)
        }
        player?.setVideoRanges(-1, arrayList)
    }

    fun setAutoPlay(enabled: Boolean) {
        var before: UiState3
        var after: UiState3
        do {
            before = uiState.value
            after = before.copy(inPreview = enabled)
        } while (!uiState.compareAndSet(before, after))
    }

    fun playVideoWithRange(video: VideoRecordRange) {
        val videoRecordRange: VideoRecordRange
        val causality = this.windowController
        val indexOfEffect = causality.indexOfEffect(video)
        val durationMs = video.durationMs
        // An unknown clip plays untrimmed. The first clip gets 100 ms of padding on both sides,
        // later clips only after the end, all clamped to 0..durationMs. E.g. 2000..5000 in a 5050
        // ms first clip becomes 1900..5050.
        if (indexOfEffect < 0) {
            videoRecordRange = video
            Log.w("TemplateEditorVM", "Invalid playing index for trimmer!", null)
        } else if (indexOfEffect == 0) {
            videoRecordRange = video.copy(playFromMs = Math.max(0L, video.playFromMs - 100), playToMs = Math.min(durationMs, video.playToMs + 100))
        } else {
            videoRecordRange = video.copy(playFromMs = Math.max(0L, video.playFromMs), playToMs = Math.min(durationMs, video.playToMs + 100))
        }
        TrackUtils.describeTrack(videoRecordRange)
        TrackUtils.describeTrack(video)
        replaceClip(videoRecordRange)
        val idx = causality.indexOfEffect(video)
        if (idx < 0) {
            Log.w("TemplateEditorVM", "Cannot play video with range: unknown window!", null)
        } else {
            val indexOfEffect2 = causality.indexOfEffect(video)
            // prefixSum is -1 for an unknown index, and the next check turns that into a warning.
            val prefixSum = if (indexOfEffect2 >= 0) this.rangeCalculator.prefixSum(indexOfEffect2) else -1
            if (prefixSum >= 0) {
                // The window starts 100 ms in, except for the first clip, and ends 100 ms early,
                // capped by the total duration. E.g. prefixSum 5000, rangeDurationMs 3000, idx 2,
                // total 20000 gives Range(5100, 7900).
                val trimStartMs = (if (idx == 0) 0 else 100) + prefixSum
                // android.util.Range rejects a lower bound above the upper bound, so the clip's
                // range must leave room after both 100 ms trims.
                limitRange = Range(trimStartMs, Math.min(prefixSum + video.rangeDurationMs.toInt(), TrackUtils.sumDuration(AppUtils.toVideoList(causality.effects), false).toInt()) - 100)
                Log.d("BasePlaybackViewModel", "playRange = $limitRange")
                // Pausing and seeking to the window start first makes playback resume inside the
                // new limit rather than where it stopped.
                player?.pause()
                player?.seek(trimStartMs, true)
                startPlayback(true)
            } else {
                Log.w("TemplateEditorVM", "Cannot play video with range: invalid position!", null)
            }
        }
    }

    /**
     * The player follows the editor: the play flag follows the playback state (TemplateEditorCoroutine kind 1), and
     * each new effects state goes to the player and the board (kind 2), for as long as the view model lives.
     */
    init {
        viewModelScope.launch(block = TemplateEditorCoroutine(this, 1))
        viewModelScope.launch(block = TemplateEditorCoroutine(this, 2))
    }

    /**
     * A typeface picked in the text panel's font list, given by its position there (the list shows the text
     * repository's fonts): the text style takes that font, as EditorCallback kind 0 applies a picked one.
     */
    fun applyOverlay(position: Any?) {
        val repository = editorSession.textRepository
        repository.selectColor(repository.colors.value!![position as Int].data)
        repository.notifyStyleChanged()
    }

    /**
     * Where playback stands at the reported progress (ms; null before any, read as 0): the clips with the one
     * playing checked (the strip's cells), the seek bar's percent of the whole duration, the position's text, and
     * the start of the clip range that plays (limitRange) while one does.
     */
    internal fun playbackPositionAt(progressMs: Number?): PlaybackPosition {
        val positionMs = progressMs?.toLong() ?: 0L
        val clips = AppUtils.toVideoList(windowController.effects)
        val playing = rangeCalculator.indexAt(positionMs.toInt())
        val items = ArrayList<CheckableData<*>>(clips.size)
        clips.forEachIndexed { index, clip -> items.add(CheckableData(clip, index == playing)) }
        val totalMs = TrackUtils.sumDuration(clips, false)
        val percent = if (totalMs > 0) (positionMs * 100 / totalMs).toInt() else 0
        return PlaybackPosition(items, percent, positionMs, DurationFormatter.formatDuration(effectsRepo, positionMs), limitRange?.lower as Int?)
    }

    /** The clip strip's cells (TrackMapper's rows of the clips, the playing one checked) as the player's position moves. */
    val videoSlicesLiveData: LiveData<ArrayList<CheckableData<*>>> by lazy(LazyThreadSafetyMode.NONE) {
        progressFlow.map { progress -> TrackMapper.toTrackCells(playbackPositionAt(progress as Number?).items, false, effectsRepo) }.asLiveData()
    }

    /** The screen's analytics event (TemplateEditorFragment.screenEvent), handled as every event of the view model is. */
    fun trackScreen(event: EventBuilder) = process(event)

    /** The range that plays (limitRange) made from the template's clips: their whole sequence, from 0 to their summed duration. */
    fun generateTrim() {
        limitRange = Range(0, TrackUtils.sumDuration(AppUtils.toVideoList(windowController.effects), false).toInt())
    }

    /** The clips' thumbnails, requested whole from the start of the first clip; the trim sheet's timeline shows them (thumbs). */
    fun generateThumbnails() = templatesRepo.update(AppUtils.toVideoList(windowController.effects), 0L, true)

    /** The play or pause icon follows the player's state, as TemplateEditorCollector kind 1 sets it. */
    fun updatePlayBtn() {
        play = playbackState.value == EditorState.PLAYING
    }

    /** Busy while the template loads (its loading data is set): the screen then takes no touches and no back press. */
    val isBusyStateLive: LiveData<Boolean> = uiState.map { it.loadingData != null }.asLiveData()

    /**
     * The effect settings that the screen's collector shows: the tools menu's rows (rangeState) and the text panel's
     * typefaces (the overlays: the text repository's fonts, hasErrorLiveData), each time either changes.
     */
    val effectSettings: Flow<EffectSettings>
        get() = combine(rangeState, hasErrorLiveData.asFlow()) { tools, fonts -> EffectSettings(tools, fonts) }
    /** The rows of the tools list (the effects adapter) and of the typefaces list (the overlay adapter) in the settings. */
    fun getEffectMap(settings: EffectSettings): List<*> = settings.effects
    fun getOverlayMap(overlays: List<*>): List<*> = overlays
    /** The text panel's colours (the texts: the text repository's checked colour list, isLoadingLiveData) as they change. */
    val textEffects: Flow<TextSettings?> get() = isLoadingLiveData.asFlow().map { TextSettings(it) }
    /** A message for the screen to show (its snackbar); empty until one is posted. */
    @JvmField val messageLiveData = MutableLiveData<String>()
    /** The timeline's thumbnails' settings (the thumbs config's screen duration) as the trim sheet reads them. */
    val timelineConfig get() = templatesRepo.settings
}
