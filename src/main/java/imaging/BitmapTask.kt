package imaging

import android.graphics.Bitmap
import android.net.Uri
import app.stories.ConsumableValue
import camera.CameraViewModel
import camera.PictureParams
import java.io.File
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * A picture taken outside the photo mode, saved on the IO dispatcher (kind 6, the only kind that callers
 * create: the camera frame's bitmap, CaptionsSuspendTask.createBitmap). Its caller has already posted the
 * bitmap without a URI, which CameraFragment shows in the wait dialog as a preview; the picture is then
 * written as the photo mode writes one (a PNG beside the clip name that the camera folder would take, through
 * CameraViewModel.saveBitmapAsPng) and posted again with its URI, which hands it to the host activity and
 * closes the preview. continuation is the launching call's, null for a fresh launch.
 */
class BitmapTask(
    private val continuation: Continuation<Unit>?,
    private val viewModel: CameraViewModel,
    private val bitmap: Bitmap,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val clipFile = File(viewModel.sessionStoreRef.cameraDir, viewModel.fileNameGenerator.formatNow() + ".mp4")
        val photoUri = CameraViewModel.saveBitmapAsPng(viewModel, bitmap, Uri.fromFile(clipFile))
        viewModel.recordingStatus.postValue(ConsumableValue(PictureParams(bitmap, photoUri)))
    }
}
