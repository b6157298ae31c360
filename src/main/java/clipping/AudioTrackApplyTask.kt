package clipping

import alvezo.PrireNixManager
import app.gallery3.TrackData
import app.prirenix.ClippingTheme
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * A track picked in the music library, applied over the current theme (the screen's onTrackPicked launches it on the
 * IO dispatcher, AudioTrackApplyTask(manager, track, theme, null, 0) through CoroutineLauncher): the manager's
 * applyAudioTrack.
 */
class AudioTrackApplyTask(
    private val manager: PrireNixManager,
    private val track: TrackData,
    private val theme: ClippingTheme,
    completion: Continuation<Any?>?,
    kind: Int,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = manager.applyAudioTrack(track, theme)
}
