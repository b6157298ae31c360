package app.audio

import android.os.SystemClock
import app.effects7.SoundRawData

/**
 * loads the wave data of the cut track and posts it
 */
internal suspend fun TrackPlaybackViewModel.loadCutTrack(rawData: SoundRawData?, count: Int, durationMs: Long) {
    SystemClock.elapsedRealtime()
    val waveData = rawData?.let {
        it.resample(
            count.toFloat(), durationMs,
            durationMs, 0L
        )
    } ?: emptyList()
    // Capped at count entries. A null rawData yields an empty list.
    val visibleData = waveData.subList(
        0, minOf(count, waveData.size)
    )
    SystemClock.elapsedRealtime()
    // postValue lets this run on any thread. The wave is the sheet's state; positionLive is the player's position.
    stateLive.postValue(visibleData)
}
