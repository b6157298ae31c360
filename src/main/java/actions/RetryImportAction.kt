package actions

import app.effects7.CameraLayoutType
import com.fenriro.sdk.ve.flow.VideoCreationActivity

/**
 * The import failure alert's "try again" (VideoImportObserver, AlertType.IMPORT_FAILED): imports the
 * media of the failed import again, with its extras, in the same mode, so the import observer opens
 * them as the first try would have. The project creates only kind 13.
 */
class RetryImportAction(
    val kind: Int,
    private val activity: VideoCreationActivity,
    private val mode: CameraLayoutType,
) : () -> Unit {
    override fun invoke() {
        val viewModel = activity.viewModel
        activity.handleGalleryResult(viewModel.importExtras, viewModel.selectedUris, mode)
    }
}
