package previews

import app.effects7.ImageLoading
import camera.CameraViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * CameraFragment's resume step while the layouts' background effect is ready: applies the layout
 * request again through [CameraViewModel.loadEffects], as the effect-ready observer does. The
 * first argument is the unused continuation slot that its caller passes as null.
 */
class PreviewLoadingJob(
    @Suppress("UNUSED_PARAMETER") completion: Any?,
    private val viewModel: CameraViewModel,
    private val imageLoading: ImageLoading
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.loadEffects(imageLoading)
}
