package app.audio

import app.editor7.CropViewModel
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect
import kotlinx.coroutines.CoroutineScope

/**
 * The adjust-audio screen's sound wave job (AdjustAudioFragment starts it on IO once its track view reports how
 * many bars it holds): the adjusted music's sound data, the effect's wave data or, when it has none, its file's
 * (as EditorEffectsManager.appendSoundWave reads it), averaged into that many bars over the whole source and
 * posted to the crop view model's audioLoading, which the screen draws on its track.
 */
internal class AudioWaveformJob(
    private val audio: EditorMusicEffect,
    private val width: Int,
    private val viewModel: CropViewModel,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val data = audio.waveData ?: viewModel.effectsRepo.appendSoundWave(audio).waveData
        val bars = data?.resample(width.toFloat(), audio.sourceDurationMs, audio.sourceDurationMs, 0L) ?: emptyList()
        viewModel.audioLoading.postValue(bars)
    }
}
