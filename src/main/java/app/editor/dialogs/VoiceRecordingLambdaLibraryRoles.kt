/*
 * Ends a voice recording. It stops the recorder and restores the volume state, then maps the
 * recording's start and end to timeline time. A span of at least 100 ms is written as a WAV file
 * and added as a voice music effect. A shorter span sends a too-short event and stops the
 * recording.
 */
package app.editor.dialogs

// VoiceRecordingLambda's last branch, the recording's stop and import, moved here verbatim: nothing creates a kind
// other than 0 and 1, and it reads audioeffects.VoiceRecordTooShort, events.OneTimeEvent, timing.TimelineMapper and
// the view model's effectsController, maxTimelineMs and _state, which exist nowhere. VoiceRecordingLambda keeps the
// roles that the program creates. This file stays out of the build (README, not-compiled.txt).

import android.net.Uri
import android.os.ParcelUuid
import audioeffects.VoiceRecordTooShort
import com.fenriro.sdk.core.effects.FadeEffect
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect
import com.fenriro.sdk.veui.domain.effects.MusicEffectType
import events.OneTimeEvent
import java.util.UUID
import timing.TimelineMapper
import app.editor9.VoiceRecord
import wav.WavWriter

private object VoiceRecordingLambdaLibraryRoles {
class VoiceRecordingLambda(
    private val switchCase: Int,
    private val owner: MusicEditorViewModel,
    private val scope: CoroutineScope,
) {
    /**
     * Every switchCase reaches this branch, because the when has only else.
     */
    suspend fun run() {
        when (switchCase) {
            else -> {
                with(owner) {
                    (audioRecorder as WavAudioRecorder).stopRecording()
                    restoreVolumeState(putTempValues = false)
                    val timeline = effectsController.timeline
                    // Both ends go through the same video-range mapping. For example, 1000 and
                    // 4000 give a duration of 3000 ms, while 1000 and 1050 give 50 and are
                    // rejected.
                    val start =
                        TimelineMapper.toTimelineMs(
                            timeline.videoRanges,
                            minTimelineMs,
                        )
                    val duration =
                        TimelineMapper.toTimelineMs(
                            timeline.videoRanges,
                            maxTimelineMs,
                        ) - start
                    // Recordings shorter than 100 ms are rejected
                    if (duration >= 100L) {
                        val outputFile = (audioRecorder as WavAudioRecorder).createOutputFile()
                        // The record keeps the unmapped minimum and maximum, not the mapped start,
                        // together with the file's path.
                        voiceRecord = VoiceRecord(
                            ParcelUuid(UUID.randomUUID()),
                            minTimelineMs,
                            maxTimelineMs,
                            outputFile.absolutePath,
                        )

                        // The file is written before the effect that points to it is added.
                        WavWriter.write(
                            outputFile,
                            (audioRecorder as WavAudioRecorder).buffer,
                            2,
                            48000,
                        )

                        voiceRecord?.let { voice ->
                            val uri = Uri.fromFile(outputFile)
                            // The effect's source and second URI are the same file, and the mapped
                            // duration fills each duration slot. It plays at volume 1.0 with no
                            // fade, has type VOICE, and begins at the record's start position.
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
                                    FadeEffect.NONE,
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
                        // The too-short event is sent before stopRecordingVoice runs, and no file
                        // or effect is created in this case.
                        _state.i(OneTimeEvent(VoiceRecordTooShort))
                        stopRecordingVoice()
                    }
                }
            }
        }
    }
}
}
