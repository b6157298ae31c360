package jobs

import app.camera.ar.CameraArEffectHandler
import com.fenriro.sdk.core.effects.CheckableArEffect
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Kind 17: the camera's mask download, which TaggedAdapter launches once it has marked the mask's
 * name as pending and published the list: the effect repository downloads the mask, and then the
 * name leaves the pending names and the item stops showing as downloading, whether the download
 * succeeded or not, and the mask list is published again.
 */
class EffectJob(
    private val handler: CameraArEffectHandler,
    private val effect: CheckableArEffect,
    val continuation: Continuation<*>?,
    val kind: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val arEffect = effect.arEffect
        try {
            handler.planChecker.downloadEffect(arEffect)
        } finally {
            handler.pendingDownloads.remove(arEffect.name)
            effect.isDownloading = false
            handler.publishMasks()
        }
    }
}
