/*
 * Drives a voice-over recording inside the editor: while recording it mutes the player's video and
 * music, and on stop it turns the recorder's buffer into a WAV file and then into a voice music
 * effect. The effect is placed on the timeline and handed to both the effects manager and the
 * player. The request held in recording links the calls. It must be set through currentRequest
 * before stopRecording does anything; resetRecording or reset clears it. reset is the full
 * teardown: it cancels work, unmutes, deletes any recorded file and releases the native recorder.
 * stopRecording either keeps its result or falls back to reset when the take is too short.
 */
package app.editor.ui

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import dispatchers.AppDispatchers
import app.editor9.EditorEffectsManager
import kotlinx.coroutines.CoroutineScope
import audio.VoiceRecorder as MyAudioRecorder
import app.recording.RecordingConfig
import kotlinx.coroutines.sync.Mutex
import app.utils.CommonUtils
import app.video.RangeUtils
import com.fenriro.sdk.core.effects.FadeEffect
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect
import com.fenriro.sdk.veui.domain.effects.MusicEffectType
import com.circliva.circliva.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VoiceRecorder(
    val context: Context,
    val audioRecorder: MyAudioRecorder,
    private val editor: PlayerStateHelper,
    val effectsManager: EditorEffectsManager
) {

    private val lock = Mutex()

    /**
     * Starts false; both reset and stopRecording set it back to false, so they must run on the
     * main thread as LiveData.setValue requires.
     */
    val recordingState = MutableLiveData(false)

    /**
     * A null value makes stopRecording only log, and resetRecording then has no file to delete.
     */
    private var recording: TimelineRequest? = null

    /**
     * This class never assigns it; reset and stopRecording only cancel whatever job was stored
     * here from outside.
     */
    var recordingJob: Job? = null

    /** The recorder's settings (its voice effect), which the placed clip's collector reads. */
    val config get() = audioRecorder.recordingConfig

    /** The voice-over being recorded, as the editor's action handler sets it when a recording starts. */
    var currentRequest: TimelineRequest?
        get() = recording
        set(value) {
            recording = value
        }

    /** The player that the recording mutes and plays, under the action handler's name. */
    val playerHelper get() = editor

    /**
     * What the editor's voice-over starts the recorder with (audioRecorder.start): the plain voice, with
     * no voice effect, as the handler's placed clip carries none; stopRecording reads it back as the
     * recorded clip's equalizer effect.
     */
    val recordingListener get() = RecordingConfig(null)

    /** The handler's call once the voice clip is placed: a recording mutes the editor, its end unmutes it. */
    fun updateRecordingState(isRecording: Boolean) {
        setMuted(isRecording)
    }

    /**
     * stopRecording with the editor's callbacks (the view model's action handler, kinds 9 and 10, which take
     * the recorded clip and return what their step gives).
     */
    @JvmName("stopRecordingThen")
    fun stopRecording(scope: CoroutineScope, playbackLiveData: LiveData<Long>, callback: (EditorMusicEffect) -> Any?) {
        // Drops the callback's return value to fit the Unit-returning overload; the JvmName avoids
        // a JVM signature clash, since both function types erase to the same Function1 parameter.
        stopRecording(scope, playbackLiveData, fun(effect: EditorMusicEffect) { callback(effect) })
    }

    private fun setMuted(muteAudioAndVideo: Boolean) {
        // Unmuting restores the effects manager's stored video volume rather than a fixed level.
        val videoVolume = if (muteAudioAndVideo) 0.0f else effectsManager.videoVolume
        Log.d(
            "VoiceRecorderHelper",
            "muteAudioAndVideo = $muteAudioAndVideo, video volume = $videoVolume"
        )
        this.editor.setVideoVolume(videoVolume)
        Log.d("VEV2EffectsManager", "muteAudio = $muteAudioAndVideo")
        // When muting, any item that is not an EditorMusicEffect is dropped. When unmuting, the
        // manager's own list passes through unchanged and restores the original volumes, because
        // the silenced copies never replace it.
        val list = effectsManager.musicEffects.let { list ->
            if (muteAudioAndVideo) {
                // Keeps only the music effects, silenced
                list
                    .mapNotNull { item ->
                        var musicEffect: EditorMusicEffect? =
                            if (item is EditorMusicEffect) item else null
                        if (musicEffect != null) {
                            // The data-class copy keeps every other field, so only loudness
                            // changes.
                            musicEffect = musicEffect.copy(volume = 0.0f)
                        }
                        musicEffect
                    }
            } else {
                list
            }
        }
        this.editor.setMusicEffects(list)
    }

    suspend fun reset(isRecording: Boolean) {
        Log.d("VoiceRecorderHelper", "Reset recording = $recording")
        // Clears the flag first so observers see recording end even before the recorder stops.
        recordingState.value = false
        recordingJob?.cancel()
        setMuted(false)
        if (isRecording) {
            // Playback is paused only when a recording was in progress.
            editor.togglePlayback(false, false)
        }
        audioRecorder.stopRecording()
        // Deletes the request's recorded file, if any, and clears the request.
        withContext(Dispatchers.Main) {
            resetRecording(true)
        }
        resetRecording(true)
        Log.d("VoiceRecorderHelper", "Release")
        // Frees the recorder's job and native recorder
        audioRecorder.job?.cancel(null)
        audioRecorder.audioRecord?.release()
        audioRecorder.audioRecord = null
        audioRecorder.outputPath = null
        // Clearing recordingConfig also empties config, so a later stopRecording reads no
        // equalizer effect.
        audioRecorder.recordingConfig = null
    }

    /**
     * Passing true removes the request's file from disk; passing false keeps it, as stopRecording
     * does once the file has become the clip's source.
     */
    fun resetRecording(deleteFile: Boolean) {
        Log.d("VoiceRecorderHelper", "Reset record = $recording")
        if (deleteFile) {
            recording?.file?.let { file ->
                if (file.exists()) {
                    file.delete()
                }
            }
        }
        recording = null
    }

    fun stopRecording(
        scope: CoroutineScope,
        playbackLiveData: LiveData<Long>,
        callback: (effect: EditorMusicEffect) -> Unit
    ) {
        Log.d("VoiceRecorderHelper", "stopRecording request = $recording")
        // Without a request nothing is stopped or unmuted; only the log line runs.
        recording?.let { recording ->
            this.recordingState.value = false
            editor.togglePlayback(false, false)
            setMuted(false)
            // The playback position at stop marks the recording's end; a missing value falls back
            // to 0.
            val pts = playbackLiveData.value ?: 0L
            scope.launch(AppDispatchers.instance.io) {
                // Read before the release below sets recordingConfig to null.
                val request = audioRecorder.recordingConfig?.equalizerEffect
                audioRecorder.stopRecording()
                // Both ends are mapped through the same copied speed stack, so the duration is
                // measured in adjusted time.
                val stack = effectsManager.effectsStack.copy().speedStack
                val start = RangeUtils.adjustPosition(stack, recording.startPositionMs)
                val end = RangeUtils.adjustPosition(stack, pts)
                // For example, an adjusted start of 1000 and end of 1300 give 300, which is under
                // 500, so the take is discarded.
                val duration = end - start
                // Too short recordings are discarded
                if (duration < 500) {
                    // reset touches LiveData and the player, so it switches to the main
                    // dispatcher; it also deletes any file and frees the recorder.
                    withContext(AppDispatchers.instance.main) {
                        reset(true)
                    }
                    return@launch
                }
                val file = audioRecorder.createOutputFile()
                CommonUtils.writeWavFile(
                    file,
                    audioRecorder.buffer,
                    2,
                    48000
                )
                // Attached to the request; resetRecording(false) below then drops the request but
                // keeps the file.
                recording.file = file
                Log.d("VoiceRecorderHelper", "Release")
                // Frees the recorder's job and native recorder
                audioRecorder.job?.cancel(null)
                audioRecorder.audioRecord?.release()
                audioRecorder.audioRecord = null
                audioRecorder.outputPath = null
                audioRecorder.recordingConfig = null
                val uri = Uri.fromFile(file)
                // Placed at the request's unadjusted start and played from source offset 0. The
                // adjusted duration is used as the effect, normal-speed and source length, and the
                // local file serves as both source and play URI.
                val sawEffect = EditorMusicEffect(
                    uuid = recording.uuid,
                    sourceTitle = context.getString(R.string.voiceover),
                    timelineIndex = recording.timelineIndex,
                    startOnSourceMs = 0,
                    startOnTimelineMs = recording.startPositionMs,
                    volume = 1.0f,
                    sourceUri = uri,
                    effectDurationMs = duration,
                    playUri = uri,
                    normalSpeedEffectDurationMs = duration,
                    remoteUri = null,
                    fadeEffect = FadeEffect.NONE,
                    sourceArtist = null,
                    sourceDurationMs = duration,
                    waveData = null,
                    type = MusicEffectType.VOICE,
                    equalizerEffect = request
                )
                resetRecording(false)
                // The callback runs on the io dispatcher, before the effect is appended.
                callback(sawEffect)
                // The player receives what appendSoundWave returns rather than sawEffect, and only
                // on the main dispatcher.
                val appliedEffect = effectsManager.appendSoundWave(sawEffect)
                withContext(AppDispatchers.instance.main) {
                    editor.addMusicEffect(appliedEffect)
                }
            }
            // Runs right after launching, without waiting for the io work above to finish.
            recordingJob?.cancel(null)
        } ?: let {
            Log.d("VoiceRecorderHelper", "Cannot stop recording: already stopped!")
        }
    }
}
