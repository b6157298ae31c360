package app.editor.dialogs

import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicReference
import android.media.AudioRecord
import android.os.Bundle
import android.util.Log
import android.util.Range
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import dispatchers.AppDispatchers
import config.EffectConfig
import app.parcel.base.ClipFactory
import app.editor.callbacks.TrimPositionObserver
import app.editor9.CaptionsResult as ClipState
import app.editor9.EditorEffectsRepository
import app.editor9.AspectRatioDefaults
import app.editor9.EditorTrackAnalyzer as EffectsImporter
import app.editor9.ThumbnailCache
import app.editor9.ColorEditState.INSTANCE as NoFreeSlots
import app.editor9.TextEditState.INSTANCE as NoFreeSpace
import app.editor9.VoiceRecord
import app.handlers.CallbackDispatcher as EffectsListener
import app.torridex.TimelineEffect as SessionEffectEditor
import app.effects.gl.EffectsRendererFactory
import app.effects6.VideoPlayerPool
import app.effects6.EditorVideoScaleType
import app.editor3.TimelineBaseViewModel
import app.parcel.base.VideoRecordRange
import app.stories.ConsumableValue as Event
import app.stories.ScreenProvider as EventTracker
import app.media.AudioEqualizer as ExportController
import app.effects7.AspectRatioProvider
import app.effects7.Vibrator2
import app.gallery3.DurationFormatter
import app.music.EffectsCollection as EqualizerController
import app.music.MusicEditorConfig
import app.music.MusicEditorPlayer
import app.music.TrackList as MusicLibrary
import app.music.MusicTrimmerData
import drafts.DraftsManager as ProjectFiles
import audio.VoiceRecorder
import app.editor4.ErrorListener
import app.dialog.AlertDialogHelper as EditorPreferences
import app.gallery3.CameraTrackViewModel as CacheCleaner
import app.gallery3.TrackDataValidator
import app.timeline.fitToTimeline
import androidx.core.net.toFile
import app.voice.MusicEditorErrors
import app.voice.RecordingProgress
import app.recording.RecordingConfig
import app.media.metadata.MusicDataExtractor as WaveDataLoader
import com.fenriro.sdk.core.effects.FadeEffect
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect
import java.io.File
import kotlin.math.roundToLong
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.fenriro.sdk.core.effects.EqualizerFilter

/** The player takes the music effects as its overlays (message 50) and the volume as message 15, which VideoPlayer names setSpeed. */
private fun video.player.VideoPlayer.setEffects(effects: List<Any?>) = setOverlays(effects)
private fun video.player.VideoPlayer.setVolume(volume: Float) = setSpeed(volume)

/**
 * The editor fragment hands the player the video ranges its speed slider rebuilt under this name, as
 * applyVolume does: the whole list, with no seek (-1).
 */
fun video.player.VideoPlayer.setClips(clips: List<*>) = setVideoRanges(-1, clips)

/**
 * Music-track timeline editor. It keeps the voice-recording state, trim range, fades and volume in
 * LiveData that the dialogs observe.
 */
class MusicEditorViewModel(
    session: VideoPlayerPool,
    resources: EffectsRendererFactory,
    val effectsRepository: EditorEffectsRepository,
    analytics: ClipFactory,
    taskExecutor: EffectConfig,
    mediaInfoProvider: Vibrator2,
    storageHelper: DurationFormatter,
    previewRenderer: SessionEffectEditor,
    sessionState: EditorVideoScaleType,
    durationProvider: AspectRatioProvider,
    effectsHistory: AspectRatioDefaults,
    val config: MusicEditorConfig,
    @JvmField
    val trimRangeController: MusicEditorPlayer,
    val durationFormat: DurationFormatter,
    val musicLibrary: MusicLibrary,
    val trackValidator: TrackDataValidator,
    val eventTracker: EventTracker,
    val waveDataLoader: WaveDataLoader,
    @JvmField
    val voiceRecorder: VoiceRecorder,
    val projectFiles: ProjectFiles,
    val exportController: ExportController,
    val equalizerController: EqualizerController,
    val preferences: EditorPreferences,
    val cacheCleaner: CacheCleaner,
    effectsValidator: ThumbnailCache,
    val effectsImporter: EffectsImporter,
    @JvmField
    val savedState: Bundle,
) :
    TimelineBaseViewModel<EditorMusicEffect>(
        session, resources, effectsRepository, previewRenderer, analytics, mediaInfoProvider,
        storageHelper, taskExecutor, sessionState, durationProvider, effectsHistory,
        effectsValidator
    ) {

    private companion object {
        private const val TAG = "MusicEditorVM"
        /**
         * findCurrentClip refuses a new clip once this many clips are on the timeline.
         */
        private const val MAX_EFFECTS_COUNT = 10
        /**
         * At least this much time must remain between the playhead and the timeline end. It is
         * also the span a free track must have.
         */
        private const val MIN_EFFECT_TIME_GAP_MS = 100L
        private const val VOLUME_LEVEL = 1f
        private const val SPEED_LEVEL = 1f
        /**
         * deleteClipFiles also removes cached files named with this prefix plus the clip name.
         */
        private const val TEMP_TRANSFORM_MUSIC_FILE_PREFIX = "transformed_"
    }

    var voiceRecordStartPosition: Int = 0
    var voiceRecordEndPosition: Int = 0
    var voiceRecord: VoiceRecord? = null
    var editedEffect: EditorMusicEffect? = null

    /**
     * The track the music picker is offered as the last one (MusicEditorCallback kind 1's EXTRA_LAST_PROVIDED_TRACK): a held value,
     * null until set, as nothing here sets it.
     */
    @JvmField
    var initialState: EditorMusicEffect? = null

    /** The music picker (the "musicTrackProvider" screen provider) and the volume sheet's parameters under the names MusicEditorCallback reads. */
    @JvmField
    val musAll: EventTracker = eventTracker
    @JvmField
    val volumeParamsProvider: EffectsImporter = effectsImporter
    var equalizerJob: Job? = null
    /**
     * Null means no volume gesture is in progress. The first call of a gesture records whether
     * playback was running, and the end of the gesture clears it.
     */
    var wasPlayingBeforeVolumeChange: Boolean? = null

    val trimRangeLiveData = MutableLiveData<LongRange>()
    /** The edited track's player position in ms: the trimmer's cursor writes it, the track dialog's duration label reads it. */
    val playbackPosition = MutableLiveData<Long>()
    val playerPositionMs get() = playbackPosition
    /** The volume slider's position in percent, which the fragment hands to onVolumeChanged (the music volume): held, set by nothing. */
    val seekPosition = MutableLiveData<Int>()
    /** Whether the volume panel is shown, by which the fragment shows the voice recording button: held, set by nothing. */
    val volumePanelVisible = MutableLiveData<Boolean>()
    /** The music file reader (durations, wave data) under the names the effect-adding lambdas read it by. */
    val durationResolver get() = waveDataLoader
    val durationProvider get() = waveDataLoader
    /** The editor's fixed limits (MusicEditorConfig), under the name the voice import reads them by. */
    val editorConstants get() = config
    /** The editor's effects repository, under the name the track dialog's apply reads it by. */
    val musicEffectRepository get() = effectsRepository
    /** The voice recorder and its stop, under the names the voice recording lambda calls them by. */
    val audioRecorder get() = voiceRecorder
    fun stopRecordingVoice() = stopVoiceRecording()
    /**
     * The error listener that the voice recording start hands the recorder (MusicEditorCallback:
     * voiceRecorder.prepare(ticker)): the recorder's failures (the AudioRecord's initialization, start,
     * reads and stop) are logged, as voiceRecorder.start's own listener logs them. They don't go to
     * errorData, which carries the clip errors (CaptionsResult) the editor shows: none stands for a
     * failed recording.
     */
    @JvmField
    val ticker = ErrorListener { error -> Log.w(TAG, "Voice recording failed", error) }
    /**
     * Whether a new track, effect or voice record fits at the playhead (findCurrentClip finds no
     * reason against it); otherwise the reason goes to errorData, as checkCurrentClip posts it.
     */
    fun isAvailable() = checkCurrentClip()
    /**
     * The clip errors (too many effects, no free space or track, a recording too short) under the
     * name the voice recording start posts them by: the same events the editor's error observer reads.
     */
    val errorEvents get() = errorData
    /**
     * The voice recording start's names (EditorDispatcher.startVoiceRecording): the playhead on the
     * timeline (positionMs, as stopVoiceRecording reads it), the timeline's length in ms (durationMs,
     * the end findCurrentClip measures the remaining time to), where the take starts, the recording
     * flag (the START_VOICE_RECORDING state that startVoiceRecording sets, STOP_VOICE_RECORDING on
     * false), the play state, and the recording events the started event is posted to.
     */
    val positionMs get() = timelineIndexData
    val durationMs get() = currentTimeSec
    var recordingStartMs by this::voiceRecordStartPosition
    fun setRecording(recording: Boolean) = if (recording) startVoiceRecording() else stopVoiceRecording()
    fun setPlayingState(play: Boolean, immediate: Boolean) = setPlayState(play, immediate)
    val recordingEvents get() = recordingEventLiveData
    /**
     * Reports a used editor feature (the voice recording start reports VOICE) as an add-effect event,
     * as logEvent does, its type the feature's name in lower case.
     */
    fun reportAction(screen: String, feature: audio.TrackType, name: String?) =
        process(app.analytics.AddEffectAction(screen, feature.name.lowercase(java.util.Locale.ROOT), name))
    /** The timeline that addEffect fits a clip into: from 0 to the video's total duration (currentTimeSec, in ms). */
    val timelineRange get() = 0L..currentTimeSec
    /**
     * Whether a fitted clip can go on the timeline: it keeps some duration, its track is one of the
     * clipCount() tracks, and no other clip of that track overlaps its span.
     */
    fun canPlaceClip(clip: EditorMusicEffect): Boolean {
        val start = clip.startOnTimelineMs
        val end = start + clip.effectDurationMs
        return clip.effectDurationMs > 0 && clip.timelineIndex in 0 until clipCount() &&
            getClips().none {
                it.uuid != clip.uuid && it.timelineIndex == clip.timelineIndex &&
                    it.startOnTimelineMs < end && start < it.startOnTimelineMs + it.effectDurationMs
            }
    }
    fun canRecordVoice() = isAvailable()
    /**
     * What a voice recording starts with once the microphone is allowed (voiceRecorder.start): the voice
     * effect selected in the equalizer collection (its filter graph; none selected gives null, as a voice
     * take is added without an equalizer).
     */
    val recordingConfig get() = RecordingConfig(equalizerController.selection.value?.provider?.provide() as? EqualizerFilter)
    /**
     * The actions the permission result sends: each becomes the editor state, as MusicEditorCallback sets
     * START_VOICE_RECORDING when the permission was already granted.
     */
    val actions = MusicEditorActions { editorStateLiveData.value = it }
    /**
     * The editor fragment's names: onInteraction brackets a volume or speed gesture (handleVolumeChanges),
     * selectedMode is the editor state it sets back to EDIT_MUSIC, currentMode the same state as a flow,
     * selectedEffectIndex the timeline's current index (reset to -1 on stop), and videoClips the
     * player's video ranges that the speed slider rebuilds.
     */
    fun onInteraction(notStopped: Boolean) = handleVolumeChanges(notStopped)
    val selectedMode get() = _editorStateLiveData
    val currentMode get() = editorStateLiveData.asFlow()
    var selectedEffectIndex by this::currentIndex
    var videoClips: List<*>
        get() = items
        set(value) { items = value.filterIsInstance<VideoRecordRange>().toMutableList() }
    /**
     * The editor fragment's other names: the timeline's music tracks (the clips), the pause on stop
     * (setPlayState with the same two flags), and whether a voice over is being recorded (the
     * editor state START_VOICE_RECORDING, which disables the tool buttons).
     */
    val musicEffects get() = clipsData
    fun pausePlayback(play: Boolean, immediate: Boolean) = setPlayState(play, immediate)
    val recordingState get() = editorStateLiveData.map { it == MusicEditorAction.START_VOICE_RECORDING }
    /**
     * Whether the video's volume panel is open (the editor state EDIT_VIDEO_VOLUME): the tool bar then enables
     * only its volume tool (category 3), as the fragment rebuilds it.
     */
    val advancedVolumeMode get() = editorStateLiveData.map { it == MusicEditorAction.EDIT_VIDEO_VOLUME }
    /** The fragment's onDestroy releases the editor (listeners, selection, thumbnails) through release. */
    fun destroy() = release()

    /**
     * The editor's tracks written to the session as it leaves (the fragment's clearTimeline): the first editor, rebuilt
     * from the session when a tool's screen returns to it (SyncEffectsLambda), keeps them.
     */
    fun saveTracks() = (sessionStore as app.torridex.SessionEditor)
        .saveMusicEffects(app.decoder.EditorUtils.toSerializableMusicList(effectsRepository.musicEffects))

    /**
     * The editor fragment, held weakly so that the view model doesn't keep it alive (its onCreate sets it): the
     * listener that a picked tool goes to.
     */
    val eventsListener = AtomicReference<WeakReference<MusicEditorFragment>?>(null)

    /**
     * A button of the tool bar was tapped (the tools adapter hands on its action): the fragment opens the track
     * picker, the recorder or the track's dialog for it, as MusicEditorCallback kind 1 does with an action.
     */
    fun onToolSelected(action: Any?) {
        val fragment = eventsListener.get()?.get() ?: return
        MusicEditorCallback(fragment, 1).invoke(action)
    }

    /**
     * The equalizer panel follows an edited effect (the track dialog's apply): its presets are
     * rebuilt with the effect's equalizer checked, as editMusic does for a selected effect.
     */
    fun updateEqualizer(effect: EditorMusicEffect) {
        val controller = equalizerController
        val settings = controller.findEffect(effect.equalizerEffect)
        controller.equalizerState.value = EqualizerController.buildSelectionItems(controller.effects, settings, null)
    }
    /**
     * The equalizer dialog's names: its preset collection (voiceEffectHolder), the preview player
     * (waveformAudioPlayer, the trim range controller), and the job applying a picked preset (the one
     * equalizerJob that the dialog cancels on dismiss).
     */
    val voiceEffectHolder get() = equalizerController
    val waveformAudioPlayer get() = trimRangeController
    var voiceEffectJob by this::equalizerJob

    /** Reports a used tool as an add-effect event of the screen, its type the tool's name in lower case. */
    fun onToolUsed(screen: String, tool: tools.EditorTool, name: String?) =
        process(app.analytics.AddEffectAction(screen, tool.name.lowercase(java.util.Locale.ROOT), name))

    /**
     * Applies a picked equalizer preset to the track: the source is filtered into the session's
     * audio folder as "transformed_" plus the source's name (the file deleteClipFiles removes with
     * it) and played from there; no preset plays the source itself. The track is then replaced in
     * the repository on the main thread. A failed filter leaves the track as it was.
     */
    suspend fun applyVoiceEffect(effect: EditorMusicEffect, filterEffect: EqualizerFilter?) {
        val playUri = if (filterEffect == null) {
            effect.sourceUri
        } else {
            val source = effect.sourceUri.toFile()
            val output = File(
                projectFiles.getSessionDirs().audioDir,
                TEMP_TRANSFORM_MUSIC_FILE_PREFIX + source.nameWithoutExtension + ".wav"
            )
            if (!exportController.applyEqualizer(source, output, filterEffect.filterGraph)) return
            android.net.Uri.fromFile(output)
        }
        val updated = effect.copy(equalizerEffect = filterEffect, playUri = playUri)
        withContext(Dispatchers.Main) {
            effectsRepository.addMusicEffect(updated)
        }
    }
    val effectLiveData = MutableLiveData<EditorMusicEffect>()
    var effectsList: List<EditorMusicEffect> = emptyList()

    /**
     * What the editor was opened with, which its cancel restores (MusicEditorInvoker kind 0): the clips that
     * setClips makes the baseline, and the music and video volumes that the repository held then.
     */
    @JvmField
    var savedEffects: List<EditorMusicEffect> = emptyList()
    @JvmField
    var savedVolume: Float = 0f
    @JvmField
    var savedVideoVolume: Float = 0f

    /** A clip added during this edit, under the name the cancel removes it by: removeClip (its files, then the list). */
    fun removeEffect(effect: EditorMusicEffect) = removeClip(effect)

    val recordingEventLiveData = MutableLiveData<Event<RecordingProgress>>()

    val _editorStateLiveData: MutableLiveData<MusicEditorAction> =
        MutableLiveData(MusicEditorAction.EDIT_MUSIC)
    @JvmField
    val editorStateLiveData = MediatorLiveData<MusicEditorAction>().apply {
        addSource(_editorStateLiveData) {
            value = it
        }
    }

    val _volumeLiveData = MutableLiveData<Event<Boolean>>()

    var volumeLevel: Float = VOLUME_LEVEL
    var speedLevel: Float = SPEED_LEVEL

    val volumeLevelLiveData = MutableLiveData<Float>()
    @JvmField
    val trimRangeUpdatesLiveData = MediatorLiveData<MusicTrimmerData>()

    /**
     * Forwards trim updates. A selected effect starts it with its own fades, length and volume (what
     * the track dialog's sliders and trim then change); it is reset to null when the selection is
     * cleared, so stale trim data never outlives the selected effect.
     */
    @JvmField
    val trimMediator = MediatorLiveData<MusicTrimmerData>().apply {
        addSource(trimRangeUpdatesLiveData) {
            value = it
        }
        addSource(selectedClip) {
            if (it == null) value = null else value = MusicTrimmerData(it.fadeEffect, it.effectDurationMs, it.volume)
        }
    }

    val trimPositionObserver = TrimPositionObserver(this, 9)

    val effectsListener = EffectsListener(this, 20) as (List<*>) -> Unit

    val equalizerState = equalizerController.equalizerState

    override fun clipCount(): Int = 4

    /**
     * Prefers the clip currently on the timeline with the same uuid, so edits made while the
     * waveform loaded are kept. It falls back to the passed effect if that clip is gone.
     */
    suspend fun loadWaveData(effect: EditorMusicEffect): EditorMusicEffect {
        val waveData = waveDataLoader.loadMetadata(effect.playUri)
        val currentEffect = getClips().firstOrNull { it.uuid == effect.uuid }
        return (currentEffect ?: effect).copy(waveData = waveData)
    }

    /**
     * A picked track's steps after it is shown on the timeline (AddMusicEffectLambda), as MissingWaveDataLoader takes
     * them for effects without wave data: the effect with its wave data, off the main thread (loadWaveData), then
     * handed to the effects repository on the main thread.
     */
    suspend fun prepareEffect(effect: EditorMusicEffect): EditorMusicEffect = loadWaveData(effect)

    fun applyPreparedEffect(effect: EditorMusicEffect) = effectsRepository.addMusicEffect(effect)

    /** The effect that a picked track brings to the equalizer's preview (AddMusicEffectLambda), the view model's one edited effect. */
    var previewedEqualizerEffect by this::editedEffect

    /**
     * The music volume, video speed and equalizer preset that the editor fragment starts from and its sliders
     * write (MusicEditorLevels), and that a newly picked track takes its preset from.
     */
    val editorState = MusicEditorLevels(this)

    /** The view model's one job (equalizerJob): the track dialog cancels it on dismiss, as the equalizer dialog does. */
    val job get() = equalizerJob

    override fun release() {
        effectsRepository.listeners.remove(effectsListener)
        super.release()
    }

    override fun applyClip(clip: EditorMusicEffect) = editMusic(clip)

    /**
     * The clips passed here become the baseline that shouldDeleteClip compares against.
     */
    override fun setClips(clips: List<EditorMusicEffect>) {
        effectsList = clips
        savedEffects = clips
        savedVolume = effectsRepository.musicVolume
        savedVideoVolume = effectsRepository.videoVolume
        updateClips(clips, false)
        effectsRepository.listeners.add(effectsListener)

        player?.setEffects(clips)
        // Waveforms load off the main thread. Each clip is put back into the repository once its
        // wave data is ready.
        viewModelScope.launch(AppDispatchers.current.io) {
            clips.forEach {
                val loaded = loadWaveData(it)
                withContext(AppDispatchers.current.main) { effectsRepository.addMusicEffect(loaded) }
            }
        }
    }

    /**
     * True only for clips absent from the last setClips list, i.e. clips added during this edit.
     */
    override fun shouldDeleteClip(clip: EditorMusicEffect): Boolean =
        effectsList.any { it.uuid == clip.uuid }.not()

    override fun rearrangeClips(
        timelineIndex: Int,
        clips: List<EditorMusicEffect>
    ): List<EditorMusicEffect> {
        // Makes indices relative to timelineIndex. For example, an item at index 3 with
        // timelineIndex 1 becomes 2.
        return clips.map { item ->
            val index = item.timelineIndex - timelineIndex
            item.copy(timelineIndex = index)
        }
    }

    fun applyVolume(volume: Float, speed: Float) {
        player?.setVolume(volume)
        val effects = applySpeed(items, speed) as MutableList<VideoRecordRange>
        items = effects
        player?.setVideoRanges(-1, effects)
    }

    fun resetVoiceRecord() {
        voiceRecord?.let {
            effectsRepository.removeEffect(it.id.uuid)
        }
        // Must run after the repository removal, because it sets voiceRecord to null and the uuid
        // would be lost.
        deleteVoiceRecordFile()

        val recorder = voiceRecorder
        recorder.job?.cancel()
        recorder.audioRecord?.release()
        recorder.audioRecord = null
        recorder.outputPath = null
        recorder.errorListener = null

        seekTo(0)
        _editorStateLiveData.postValue(MusicEditorAction.EDIT_MUSIC)
    }

    fun deleteVoiceRecordFile() {
        voiceRecord?.let {
            try {
                // File.delete reports failure by returning false, not by throwing. voiceRecord is
                // cleared either way.
                File(it.voiceRecordingFilepath).delete()
            } catch (e: RuntimeException) {
                errorData.value = Event(MusicEditorErrors.DELETE_RECORD_FAILED)
                Log.w(TAG, "deleteVoiceRecordFile", e)
                Log.w("TimelineBaseViewModel", "Deleting the output file caused an exception", e)
            }
        }
        voiceRecord = null
    }

    /**
     * The track's audio conversion failed in the native libraries (MusicEffectTask: the equalizer's filter graph
     * throws a CommandException); the track is still added with its original file, and the failure goes to
     * errorData as the editor's other errors do.
     */
    fun onNativeLibsError() {
        errorData.value = Event(MusicEditorErrors.NATIVE_LIBS_ERROR)
    }

    fun handleOnBackPressed() {
        when (editorStateLiveData.value) {
            MusicEditorAction.EDIT_MUSIC -> {
                setPlayState(false, false)
                _volumeLiveData.value = Event(true)
            }

            // Back during an active recording stops it and keeps the take for review. Otherwise
            // the take is discarded.
            MusicEditorAction.START_VOICE_RECORDING -> {
                val audioRecord = voiceRecorder.audioRecord
                if (audioRecord != null && audioRecord.recordingState == AudioRecord.RECORDSTATE_RECORDING) {
                    stopVoiceRecording()
                    setPlayState(false, false)
                    _editorStateLiveData.value = MusicEditorAction.STOP_VOICE_RECORDING
                } else {
                    resetVoiceRecord()
                }
            }

            MusicEditorAction.STOP_VOICE_RECORDING -> {
                resetVoiceRecord()
            }

            MusicEditorAction.EDIT_VIDEO_VOLUME -> {
                _editorStateLiveData.postValue(MusicEditorAction.EDIT_MUSIC)
            }

            null -> {
                Log.w(TAG, "handleOnBackPressed: unhandled state - ${editorStateLiveData.value}", null)
            }
        }
    }

    /**
     * notStopped is true while the user is still adjusting, and playback is paused meanwhile. On
     * release, playback resumes only if it was running when the gesture began.
     */
    fun handleVolumeChanges(notStopped: Boolean) {
        if (wasPlayingBeforeVolumeChange == null)
            wasPlayingBeforeVolumeChange = playing.value
        Log.d(TAG, "handleVolumeChanges. User is changing = $notStopped")
        if (notStopped) {
            setPlayState(false, true)
        } else {
            if (wasPlayingBeforeVolumeChange == true) {
                viewModelScope.launch(Dispatchers.Main) {
                    setPlayState(true, false)
                }
            }
            wasPlayingBeforeVolumeChange = null
        }
    }

    /**
     * True mutes every effect for the player only, using copies with volume 0; the repository is
     * untouched. False restores the stored volumes and effects.
     */
    fun restoreVolumeState(putTempValues: Boolean) {
        val repository = effectsRepository
        if (putTempValues) {
            applyVolume(0f, 0f)
            val mutedEffects = repository.effects.map { (it as EditorMusicEffect).copy(volume = 0f) }
            player?.setEffects(mutedEffects)
        } else {
            applyVolume(repository.musicVolume, repository.videoVolume)
            player?.setEffects(repository.effects)
        }
    }

    fun onTrimRangeChanged(range: Range<Float>) {
        val controller = trimRangeController
        controller.updateTrimRange(range)
        // With no selection the duration is 0, so the range collapses to 0..0.
        val durationMs = selectedClip.value?.sourceDurationMs ?: 0L
        val duration = durationMs.toFloat()
        val percent = 100f
        // The range is in percent of the source duration. For example, 60000 ms with 10..50 gives
        // 6000..30000 ms, which trims to 24000 ms.
        val startMs = range.lower * duration / percent
        val endMs = range.upper * duration / percent
        trimRangeLiveData.value = LongRange(startMs.toLong(), endMs.toLong())

        // Fades are adjusted only when trimmer data exists, which requires a selected effect.
        val trimmerData = trimMediator.value
        if (trimmerData != null) {
            val trimmedDurationMs = (endMs - startMs).toLong()
            val fade = trimmerData.fadeEffect
            val fadeOut = fade.fadeOutMs
            val fadeIn = fade.fadeInMs
            // Fades are scaled down so that together they fit into the trimmed duration
            val newFade = if (fadeIn == 0L && fadeOut == 0L) {
                FadeEffect.copyOf(fade, 0L, 0L, 3)
            } else {
                val totalFade = fadeIn + fadeOut
                if (totalFade < trimmedDurationMs) {
                    // The sum already fits. Each fade is only capped at half the trim: 3000 and
                    // 15000 in 24000 become 3000 and 12000.
                    val half = trimmedDurationMs / 2
                    FadeEffect(fadeIn.coerceIn(0L, half), fade.fadeOutMs.coerceIn(0L, half))
                } else if (fadeIn == fadeOut) {
                    // For equal fades the trim is split, with the remainder on the second fade.
                    // For example, 5001 gives 2501 and 2500.
                    val fadeInMs = (trimmedDurationMs / 2.0f).roundToLong()
                    FadeEffect(fadeInMs, trimmedDurationMs - fadeInMs)
                } else {
                    // Proportional shrink. For example, 2000 and 10000 in 6000 gives a ratio of
                    // 0.5, so 1000 and 5000, then the half-cap turns 5000 into 3000.
                    val ratio = trimmedDurationMs.toDouble() / totalFade
                    val scaledFadeIn = (fadeIn * ratio).roundToLong()
                    val half = trimmedDurationMs / 2
                    FadeEffect(
                        scaledFadeIn.coerceIn(0L, half),
                        (fadeOut * ratio).roundToLong().coerceIn(0L, half)
                    )
                }
            }
            controller.audioQuality = newFade
            trimRangeUpdatesLiveData.value = trimmerData.copy(fadeEffect = newFade, playbackDuration = trimmedDurationMs)
        }
    }

    /**
     * Discards any previous take in the same order as resetVoiceRecord, then moves the playhead to
     * the recording start.
     */
    fun startVoiceRecording() {
        voiceRecord?.let {
            effectsRepository.removeEffect(it.id.uuid)
        }
        deleteVoiceRecordFile()

        player?.seek(voiceRecordStartPosition, false)
        _editorStateLiveData.postValue(MusicEditorAction.START_VOICE_RECORDING)
    }

    fun editMusic(effect: EditorMusicEffect) {
        selectClip(effect)
        val equalizerEffect = effect.equalizerEffect
        val controller = equalizerController
        val settings = controller.findEffect(equalizerEffect)
        controller.equalizerState.value = EqualizerController.buildSelectionItems(controller.effects, settings, null)
    }

    /**
     * Stored in the repository so restoreVolumeState(false) brings it back.
     */
    fun setMusicVolume(volume: Float) {
        effectsRepository.musicVolume = volume
        player?.setVolume(volume)
        volumeLevelLiveData.value = volume
    }

    /**
     * The end position is captured before the asynchronous seek. Stopping the recorder runs on the
     * io dispatcher, off the main thread.
     */
    fun stopVoiceRecording() {
        _editorStateLiveData.value = MusicEditorAction.STOP_VOICE_RECORDING
        val position = timelineIndexData.value ?: 0
        recordingEventLiveData.value = Event(RecordingProgress(false, position))
        voiceRecordEndPosition = timelineIndexData.value ?: 0
        viewModelScope.launch(AppDispatchers.current.main) {
            seekTo(voiceRecordEndPosition)
        }
        viewModelScope.launch(AppDispatchers.current.io) {
            voiceRecorder.stopRecording()
            // The take: the recorder's buffer written as the session's voice file (48 kHz stereo, as it records), kept as
            // voiceRecord (which the next recording or the take's undo removes) and put on the timeline where its
            // recording started (VoiceRecordImportLambda).
            val file = voiceRecorder.createOutputFile()
            wav.WavWriter.write(file, voiceRecorder.buffer, 2, 48000)
            val record = VoiceRecord(android.os.ParcelUuid(java.util.UUID.randomUUID()), voiceRecordStartPosition.toLong(),
                voiceRecordEndPosition.toLong(), file.absolutePath)
            voiceRecord = record
            VoiceRecordImportLambda(this@MusicEditorViewModel, record)(this)
        }
    }

    /** An imported voice recording, fitted to the timeline and added as addEffect adds a clip (VoiceRecordImportLambda). */
    fun trimEffect(effect: EditorMusicEffect) = addEffect(effect)

    fun addEffect(effect: EditorMusicEffect) {
        val repository = effectsRepository
        // An effect that cannot be placed after fitting is dropped silently.
        val adjustedEffect = effect.fitToTimeline(timelineRange)
        if (canPlaceClip(adjustedEffect)) {
            // Put on the timeline, in its clip's place when it is there (an edit or a move), and in the repository.
            if (!replaceClip(adjustedEffect)) updateClips(getClips() + adjustedEffect, false)
            repository.addMusicEffect(adjustedEffect)
        }
    }

    override fun deleteClipFiles(clip: EditorMusicEffect) {
        val otherClips = getClips().filter { it.uuid != clip.uuid }
        // Files are kept while another clip still uses the same source.
        if (otherClips.any { it.sourceUri == clip.sourceUri }) return

        val clipName = clip.sourceUri.toFile().nameWithoutExtension
        // walkTopDown also visits subdirectories, so matching files anywhere under the cache are
        // deleted.
        projectFiles.getSessionDirs().audioDir.walkTopDown().forEach {
            if (it.nameWithoutExtension == clipName ||
                it.nameWithoutExtension == TEMP_TRANSFORM_MUSIC_FILE_PREFIX + clipName
            ) {
                it.delete()
            }
        }
    }

    /**
     * Returns null when a clip can start at the playhead. Otherwise it returns the first failing
     * reason: too many clips, too little time, then no free track. For example, a 30000 ms
     * timeline at 29950 leaves 50 ms, which gives NoFreeSpace.
     */
    override fun findCurrentClip(): ClipState? {
        val recordPosition: Int = timelineIndexData.value ?: 0
        if (getClips().size >= MAX_EFFECTS_COUNT) {
            return MusicEditorErrors.TOO_MANY_EFFECTS
        }

        if (currentTimeSec - recordPosition < MIN_EFFECT_TIME_GAP_MS) {
            return NoFreeSpace
        }

        val freeTracks = findFreeTracks(recordPosition.toLong(), MIN_EFFECT_TIME_GAP_MS, getClips())

        return if (freeTracks.isEmpty()) {
            NoFreeSlots
        } else {
            null
        }
    }
}
