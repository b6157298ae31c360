package alvezo

import app.torridex.SessionEditor
import kotlinx.coroutines.CoroutineScope

/** Stores the volume in the manager's settings and applies it to the editor. */
class ApplyVolumeLambda(
    private val manager: PrireNixManager,
    private val volume: Float,
) : suspend (CoroutineScope) -> Unit {

    /**
     * The setting is stored before the cast, so it is kept even if the cast throws.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        manager.audioSettings.volume = volume
        (manager.sessionHolder.editor as SessionEditor).setVolume(volume)
    }
}
