package app.audio

// PollTickerLambda's kind 0, the waveform decoding, with its constructor, moved here verbatim: nothing creates them,
// and they read sound.SoundData, WaveformLoader, WaveformDecodeLambda, which exist nowhere. PollTickerLambda keeps the
// roles that the program creates. This file stays out of the build (README, not-compiled.txt).

import sound.SoundData

private object PollTickerLambdaLibraryRoles {
class PollTickerLambda private constructor(
    private val kind: Int,
    private val soundData: SoundData?,
    private val barCount: Int,
    private val durationMs: Long,
    private val owner: Any?,
) : suspend (CoroutineScope) -> Unit {
    constructor(soundData: SoundData, barCount: Int, durationMs: Long, loader: WaveformLoader) :
        this(0, soundData, barCount, durationMs, loader)

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            // Waveform decoding runs on the IO dispatcher.
            0 -> withContext(
                Dispatchers.IO,
                WaveformDecodeLambda(soundData as SoundData, barCount, durationMs, owner as WaveformLoader),
            )
        }
    }
}
}
