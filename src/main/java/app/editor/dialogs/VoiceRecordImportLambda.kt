/*
 * Imports a recorded voice file as a new voice effect on the music timeline. It numbers the
 * recording after the existing voice-record titles and checks the file, its metadata and a free
 * track. It sizes the effect to the gap before the next clip, then has the host prepare it and
 * trim it on the main thread. Any failed check ends the import quietly.
 */
package app.editor.dialogs

import android.net.Uri
import app.editor9.VoiceRecord
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import com.fenriro.sdk.core.effects.FadeEffect
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect
import com.fenriro.sdk.veui.domain.effects.MusicEffectType
import java.io.File
import kotlinx.coroutines.Dispatchers

private const val VOICE_RECORD_TITLE_PREFIX = "vr-"

internal class VoiceRecordImportLambda(
    private val host: MusicEditorViewModel,
    private val request: VoiceRecord,
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        val host = host
        // Only clips whose source path contains "voice_record" count when choosing the next title
        // number.
        val voiceRecordings = host.getClips()
            .filter { it.sourceUri.path?.contains("voice_record") == true }

        // Next number after the highest existing "vr-NN" title
        val lastIndex = voiceRecordings.maxByOrNull { it.sourceTitle }
            ?.sourceTitle
            ?.removePrefix(VOICE_RECORD_TITLE_PREFIX)
            ?.toInt()
            ?.plus(1)
            ?: 1

        // With no voice clips the index is 1, which gives "vr-01". After a highest title of
        // "vr-07" it gives "vr-08".
        val nextIndexString = "$VOICE_RECORD_TITLE_PREFIX${lastIndex.formatOneExtraDigit()}"

        val voiceRecordingFile = File(request.voiceRecordingFilepath)
        if (!voiceRecordingFile.exists()) return

        val uri = Uri.fromFile(voiceRecordingFile)

        val metaData = host.durationProvider.loadMetadata(uri) ?: return
        val sourceTotalDuration = host.durationProvider.getDuration(uri)

        val requestStartTime = request.startPositionMs
        val minimumOffset = host.editorConstants.MIN_VOICE_RECORDING_DURATION_MS
        val allClips = host.getClips()

        val bestTrackIndex = host.findBestTrack(start = requestStartTime, end = minimumOffset, clips = allClips)
            ?: return
        val distance = host.distanceToNextClip(requestStartTime, bestTrackIndex, sourceTotalDuration)

        // The effect is exactly as long as the gap to the next clip. A gap below the minimum
        // recording length drops the recording instead of adding a too-short effect.
        if (distance < host.editorConstants.MIN_VOICE_RECORDING_DURATION_MS) return

        val musicTrimEdit = EditorMusicEffect(
            uuid = request.id,
            sourceUri = uri,
            effectDurationMs = distance,
            startOnSourceMs = 0L,
            startOnTimelineMs = requestStartTime,
            attachToTimeline = false,
            volume = 1.0f,
            timelineIndex = bestTrackIndex,
            playUri = uri,
            normalSpeedEffectDurationMs = distance,
            null,
            FadeEffect.NONE,
            editable = false,
            null,
            sourceTitle = nextIndexString,
            sourceDurationMs = sourceTotalDuration,
            waveData = metaData,
            type = MusicEffectType.VOICE,
        ).let { host.prepareEffect(it) }

        // Building and preparing the effect stay on the caller's context. Only trimEffect switches
        // to the main dispatcher, with no re-dispatch when the caller is already there.
        withContext(Dispatchers.Main.immediate) {
            host.trimEffect(musicTrimEdit)
        }
    }

    /**
     * Pads to at least two digits, so 7 becomes "07" and 123 stays "123".
     */
    private fun Int.formatOneExtraDigit() = "%02d".format(this)
}
