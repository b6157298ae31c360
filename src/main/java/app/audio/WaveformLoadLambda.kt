package app.audio

import alvezo.AdjustTrack
import app.effects7.SoundRawData
import clip.ClipInfoHolder
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect
import kotlin.coroutines.Continuation
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import app.prirenix.Progress as TrackProgress

/**
 * Suspend block with three variants chosen by [kind]: fetching from the audio browser,
 * emitting simulated progress for a track and loading the waveform of the selected music effect.
 */
class WaveformLoadLambda(
    private val owner: Any?,
    private val payload: Any?,
    private val targetCount: Int,
    private val kind: Int,
) : suspend (Any?) -> Any? {

    /**
     * Selects variant 1, simulated progress for this track; owner and target count go unused
     * there.
     */
    constructor(trackId: String) : this(null, trackId, 0, 1)

    /** The suspend lambda's form that Java callers build (ChannelHandler kind 2): the completion is passed as null. */
    constructor(owner: Any?, payload: Any?, targetCount: Int, completion: Continuation<*>?, kind: Int) :
        this(owner, payload, targetCount, kind)

    override suspend fun invoke(receiver: Any?): Any? = when (kind) {
        1 -> {
            @Suppress("UNCHECKED_CAST")
            val collector = receiver as FlowCollector<TrackProgress>
            // Emits 0..100 with a short pause after each step
            for (step in 0..100) {
                // Emits 101 values, 0 to 100 inclusive, so a full run takes at least 101 × 50 ms ≈
                // 5 s.
                collector.emit(TrackProgress(payload as String, step))
                delay(50L)
            }
            Unit
        }
        else -> {
            val selectedTrack = payload as EditorMusicEffect
            val viewModel = owner as ClipInfoHolder
            // Any earlier error is cleared before analysis starts.
            viewModel.editorState.update { it.copy(error = null) }

            val uri = selectedTrack.sourceUri
            val durationMs = selectedTrack.sourceDurationMs

            val soundData = viewModel.analyzer.analyze(uri)

            val binWaveforms = soundData?.buildWaveform(
                targetCount,
                durationMs,
                durationMs,
                0L,
            )

            // Keeps at most targetCount bins, or fewer if the waveform has fewer; null sound data or a
            // null waveform gives an empty list instead.
            val actualSteerEditorAudio = binWaveforms?.take(targetCount) ?: emptyList()

            // A null state stays null.
            viewModel.state.update { currentBubbleData ->
                currentBubbleData?.copy(actualSteerEditorAudio = actualSteerEditorAudio)
            }
            Unit
        }
    }
}

// The waveform of the sound data: its mean amplitude in about [blocks] bins over the played window.
private fun SoundRawData.buildWaveform(blocks: Int, playDurationMs: Long, totalDurationMs: Long, offset: Long) =
    resample(blocks.toFloat(), playDurationMs, totalDurationMs, offset)

// The adjusted track with the loaded waveform as its sound wave.
private fun AdjustTrack.copy(actualSteerEditorAudio: List<Float>) = copy(soundWave = actualSteerEditorAudio)
