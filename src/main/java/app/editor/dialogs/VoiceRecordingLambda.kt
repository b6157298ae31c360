package app.editor.dialogs

import android.net.Uri
import android.os.ParcelUuid

import audioeffects.VoiceRecordTooShort

import com.fenriro.sdk.core.effects.n_2
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect
import com.fenriro.sdk.veui.domain.effects.MusicEffectType

import events.OneTimeEvent

import java.util.UUID

import kotlinx.coroutines.CoroutineScope

import audio.VoiceRecorder as WavAudioRecorder

import timing.TimelineMapper

import app.editor9.VoiceRecord

import wav.WavWriter

/**
 * Runs the voice recording actions of the music editor
 */
class VoiceRecordingLambda(
    private val switchCase: Int,
    private val owner: MusicEditorViewModel,
    private val scope: CoroutineScope,
) {

    suspend fun run() {
        when (switchCase) {
            0 -> {
                with(owner) {
                    // The offset is measured from minTimelineMs, so a playback time of 5000 ms
                    // with a minimum of 2000 ms gives 3000.
                    val start = currentPlaybackTimeMs - minTimelineMs
                    (audioRecorder as WavAudioRecorder).startRecording(start) { stopRecordingVoice() }
                }
            }
            1 -> {
                with(owner) {
                    // Playback stops without updating the player, then seeks back to zero.
                    setPlayState(play = false, immediate = false)
                    seekTo(0)
                }
            }
            else -> {
                with(owner) {
                    (audioRecorder as WavAudioRecorder).stopRecording()
                    restoreVolumeState(putTempValues = false)
                    val timeline = effectsController.timeline
                    val start =
                        TimelineMapper.toTimelineMs(
                            timeline.videoRanges,
                            minTimelineMs,
                        )
                    // Both bounds are mapped through the video ranges before subtracting. For
                    // example, mapped bounds of 1000 and 1080 give 80, which is rejected below.
                    val duration =
                        TimelineMapper.toTimelineMs(
                            timeline.videoRanges,
                            maxTimelineMs,
                        ) - start
                    // Recordings shorter than 100 ms are rejected
                    if (duration >= 100L) {
                        val outputFile = (audioRecorder as WavAudioRecorder).createOutputFile()
                        // The record keeps the unmapped minTimelineMs and maxTimelineMs, while the
                        // effect uses the mapped duration.
                        voiceRecord = VoiceRecord(
                            ParcelUuid(UUID.randomUUID()),
                            minTimelineMs,
                            maxTimelineMs,
                            outputFile.absolutePath,
                        )

                        WavWriter.write(
                            outputFile,
                            (audioRecorder as WavAudioRecorder).buffer,
                            2,
                            48000,
                        )

                        voiceRecord?.let { voice ->
                            val uri = Uri.fromFile(outputFile)
                            // The same file uri is passed twice and the mapped duration three
                            // times.
                            effectsController.addEffect(
                                EditorMusicEffect(
                                    voice.id,
                                    uri,
                                    duration,
                                    0L,
                                    voice.startPositionMs,
                                    false,
                                    1.0f,
                                    0,
                                    uri,
                                    duration,
                                    null,
                                    n_2.v,
                                    false,
                                    null,
                                    "",
                                    duration,
                                    null,
                                    MusicEffectType.VOICE,
                                )
                            )
                        }
                    } else {
                        // A too-short take writes no file. It emits a one-time VoiceRecordTooShort
                        // event and calls stopRecordingVoice.
                        _state.i(OneTimeEvent(VoiceRecordTooShort))
                        stopRecordingVoice()
                    }
                }
            }
        }
    }
}
