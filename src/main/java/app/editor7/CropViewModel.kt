package app.editor7

import android.os.ParcelUuid
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.SharedSuspendLambda
import app.audio2.CropSettings
import app.core.CropMode
import app.core.VideoDrawParams
import app.editor.ui.ExportHelper
import app.editor.ui.PlayerStateHelper
import app.editor.ui.ThumbsCallback
import app.editor.ui.TimelineManager
import app.editor3.PlaybackViewModelBase
import app.editor9.AspectRatioDefaults
import app.editor9.CropRepository
import app.editor9.EditorEffectsManager
import app.editor9.EffectCache
import app.editor9.ThumbnailCache
import app.editor9.UndoRedoManager
import editor.updateMusicEffect
import app.dialog.AlertDialogHelper
import app.files.ListUtils
import app.gallery3.DurationFormatter
import app.parcel.base.VideoRecordRange
import app.video.FrameRanges
import com.fenriro.sdk.ve.data.EditorAspectSettings
import com.fenriro.sdk.ve.data.aspect.AspectSettings
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect
import com.fenriro.sdk.ve.thumbs.ThumbHandler
import com.bumptech.glide.MiscUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Crop screen state: holds the single clip being cropped, forwards crop draw params to the render
 * thread and exposes playback, progress and music-effect state.
 */
internal class CropViewModel(
    val timeline: PlayerStateHelper,
    val mediaSource: TimelineManager,
    val effectsRepo: EditorEffectsManager,
    private val trackRepo: ThumbnailCache,
    private val settingsStore: AspectRatioDefaults,
    private val musicSource: ExportHelper,
    private val waveRepo: UndoRedoManager,
    private val clock: AlertDialogHelper,
    private val timeFormatter: DurationFormatter,
    @JvmField val effectCache: EffectCache,
    private val cropRepo: CropRepository
) : PlaybackViewModelBase(), app.editor.ui.PlaybackPositionListener {

    val isRunning = timeline.playbackLiveData
    val thumbnailLoader = MiscUtils.nonNullValues(effectsRepo.effectsLiveData)
    val flowState = timeline.positionFlow.asLiveData()
    @JvmField
    val playbackState = timeline.playingState
    val cropState: MutableLiveData<Any?> = MutableLiveData()
    val errorState: MutableLiveData<Throwable?> = MutableLiveData()
    @JvmField val loadingState: MutableLiveData<Int?> = MutableLiveData()
    /**
     * replay = 1 lets a late collector get the last event; with no extra buffer and SUSPEND, emit
     * waits on a slow collector instead of dropping.
     */
    val eventChannel: MutableSharedFlow<Any> = MutableSharedFlow(replay = 1, onBufferOverflow = BufferOverflow.SUSPEND)
    @JvmField val progressState: MutableLiveData<ProgressState?> = MutableLiveData()
    val durationInfo: FrameRanges = FrameRanges()
    val cropEffects: ArrayList<VideoRecordRange> = ArrayList()
    val volumeState = musicSource.errorLiveData
    // The preview's saved file (VideoPreviewFragment shows its reset and save buttons when the uri has an authority):
    // held, none at start (the export helper's state posts its clip dialogs, not a uri).
    val sourceState = MutableLiveData<android.net.Uri>()
    // Whether the preview is busy (VideoPreviewFragment tells its host through onProgressChanged): held, none at start.
    val processingState = MutableLiveData<Boolean?>()
    // The thumbs task's answers (the panel's timeline asks for them: CompositeCallback kind 2).
    @JvmField val updateListener = ThumbsCallback(this, 1)
    /** The clips' thumbnails as the thumbs task answers them (ThumbsCallback kind 1): the event channel that the panel collects. */
    val thumbnails: MutableSharedFlow<Any> get() = eventChannel
    lateinit var thumbs: ThumbHandler
    val cropModeState = cropRepo.aspectItemsLiveData
    /** The confirmation dialogs' helper, as the preview's dialog events show them (PreviewStateObserver2). */
    val dialogHelper: AlertDialogHelper get() = clock
    val commandChannel = cropRepo.stateFlow

    /** The crop's repository and the editor's playlist (the timeline manager), as the crop screen's save step reads them. */
    val cropRepository get() = cropRepo
    val playlistRepository: TimelineManager get() = mediaSource

    /** The clip being cropped (the view model's one list of clips), of which the save step crops the first. */
    val videoRanges: ArrayList<VideoRecordRange> get() = cropEffects

    /** The player that the save step stops before the playlist changes, and the playlist that it updates. */
    val playerController: PlayerStateHelper get() = timeline
    val playlistUpdater: TimelineManager get() = mediaSource

    /**
     * The thumbnail tasks by screen name, of which the adjust-audio screen ends the preview's ("VEV2PreviewVM") when its
     * view goes.
     */
    val frameProvider: ThumbnailCache get() = trackRepo

    /** The editor's undo history, whose last entry the adjust-audio screen drops when it discards a music just added. */
    val videoBackStack: UndoRedoManager get() = waveRepo

    /** The preview frame that the preview screens share; the adjust-audio screen clears it when its view goes. */
    val previewConfig: PreviewConfig = PreviewConfig()

    /** The preview screen's state; the preview clears its surface's when it leaves. */
    val previewState: PreviewState = PreviewState()

    init {
        // Bound to viewModelScope, so this work is cancelled when the view model is cleared.
        viewModelScope.launch(
            EmptyCoroutineContext,
            block = SharedSuspendLambda(null, this, 11) as suspend CoroutineScope.() -> Unit
        )
    }

    /**
     * Replaces the edited clip with a copy that crops to the repository's full crop. For a custom
     * setting, the ratio comes from the repository's custom aspect, not from the argument.
     */
    fun applyCropSettings(clip: VideoRecordRange, aspectSettings: AspectSettings) {
        var clip = clip
        Log.d("VEV2CropVM", "applyCropSettings = " + aspectSettings)
        val fullCrop = cropRepo.fullCrop
        val selectedItem: EditorAspectSettings.Custom? =
            if ((aspectSettings is EditorAspectSettings.Custom)) cropRepo.customAspect else null
        Log.d("CropRepository", "applySettings selected = " + aspectSettings)
        clip = clip.copy(
            drawParams = VideoDrawParams(CropMode.CROP, fullCrop),
            cropSettings = CropSettings(
                (if (selectedItem != null) selectedItem else aspectSettings).aspectRatio.aspect,
                fullCrop,
                aspectSettings.javaClass.getName()
            )
        )
        // The repository is updated before the render thread gets the new params.
        cropRepo.applySettings(aspectSettings, selectedItem, null)
        if (clip.cropSettings == null) {
            Log.w("VEV2CropVM", "Cannot apply crop: no crop settings", null)
            return
        }
        // Read before the render message is sent, so playback resumes only if it was already
        // running.
        val playing = (timeline.playingState.value as Boolean?) ?: false
        ListUtils.replaceAll(cropEffects, listOf<VideoRecordRange>(clip))
        val drawParams = clip.drawParams
        // Hands the new draw params over to the render thread.
        val renderThread = timeline.renderThread
        // With no render thread or handler, nothing is sent and the params live only in
        // cropEffects.
        if (renderThread != null) {
            val handler = renderThread.handler
            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(70, 250, 0, drawParams))
            }
        }
        if (playing) {
            timeline.togglePlayback(playing, false)
        }
    }

    /**
     * Percent is the position over the total, e.g. 2500 of 10000 gives 25. A zero total gives 0
     * rather than dividing by zero.
     */
    fun setupProgress(position: Long) {
        val totalDuration = durationInfo.totalDuration.toFloat()
        val pos = if (totalDuration == 0f) 0 else (position / totalDuration * 100).toInt()
        val current = DurationFormatter.format(timeFormatter, position.toFloat())
        val currentLabel = DurationFormatter.format(timeFormatter, position.toFloat())
        val totalLabel = "/" + DurationFormatter.format(timeFormatter, durationInfo.totalDuration)
        progressState.value = ProgressState(
            position,
            current,
            currentLabel,
            totalLabel,
            pos
        )
    }

    fun onVisibilityChanged(visible: Boolean) {
        // The second argument tells the timeline whether any crop clip has been set yet.
        timeline.togglePlayback(visible, cropEffects.isEmpty())
    }

    /** The preview's tap: plays when paused and pauses when playing (no playing state yet counts as paused). */
    fun togglePlayback() {
        val playing = (timeline.playingState.value as Boolean?) ?: false
        timeline.togglePlayback(!playing, false)
    }

    /**
     * Returns the copy with the new duration. The timeline's music effects are replaced by this
     * one effect alone.
     */
    fun trimMusicEffect(effect: EditorMusicEffect, duration: Long): EditorMusicEffect {
        var effect: EditorMusicEffect = effect
        effect = effect.copy(effectDurationMs = duration)
        effectsRepo.updateMusicEffect(effect)
        timeline.setMusicEffects(listOf<EditorMusicEffect>(effect))
        return effect
    }

    /**
     * The music effect that the adjust-audio screen moves, with its index and the start to restore on discard
     * (AdjustAudioFragment sets it when it opens and reads it on each drag and on discard).
     */
    val adjustedAudio: MutableLiveData<AdjustedAudio?> = MutableLiveData()

    /**
     * The adjusted music's sound wave (one height a bar) that the adjust-audio screen's waveform job posts for the
     * range's width; the screen draws it on its range (EditorChangeHandler kind 1).
     */
    val audioLoading: MutableLiveData<List<Float>> = MutableLiveData()

    /**
     * The clips' total duration (speed-adjusted) under the adjusted music, as the adjust-audio screen posts it when it
     * opens (videoSource's, the value it also puts in AdjustedAudio.totalVideoDuration).
     */
    val selectedIndex: MutableLiveData<Long> = MutableLiveData()

    /** The clips' windows on the timeline, which the adjust-audio screen counts its clips' total duration with. */
    val videoSource: FrameRanges get() = durationInfo

    /** The music effect that the adjust-audio screen works on; it clears it when its view goes. */
    var currentAudioUuid: ParcelUuid? = null

    /**
     * The clips that the adjust-audio screen refills from the editor's timeline and plays: the view model's one list
     * of clips (cropEffects), as the preview's trims are.
     */
    val videos: ArrayList<VideoRecordRange> get() = cropEffects

    /** The duration labels' formatter, as the adjust-audio screen formats its position and length with it. */
    val durationFormat: DurationFormatter get() = timeFormatter

    /** The editor's effects, as the adjust-audio screen finds and removes its music effect in them. */
    val effectsManager: EditorEffectsManager get() = effectsRepo

    /** Plays or pauses the preview (the adjust-audio screen pauses it while the user scrubs), as togglePlayback does. */
    fun setPlaying(playing: Boolean) {
        timeline.togglePlayback(playing, false)
    }

    /**
     * Moves the music effect's start in its source to startMs (the adjust-audio screen's drag, or the recorded start
     * on discard) and returns the moved copy; trimMusicEffect, with the duration unchanged, replaces the stored effect
     * and makes the timeline's music effects this one effect alone.
     */
    fun changeAudioStart(effect: EditorMusicEffect, startMs: Long): EditorMusicEffect =
        trimMusicEffect(effect.copy(startOnSourceMs = startMs), effect.effectDurationMs)

    /**
     * The player's position while the adjust-audio screen plays its music's span (PlayerStateHelper.listener, a_2 kind
     * 16): at the play range's end, playback starts again from the range start when the range repeats (togglePlayback
     * seeks back), else it pauses.
     */
    override fun onPlaybackPosition(positionMs: Int) {
        val range = timeline.playRange ?: return
        if (positionMs >= (range.upper as Number).toInt()) {
            timeline.togglePlayback(timeline.repeatPlayback, false)
        }
    }
}
