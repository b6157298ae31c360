package app.editor5

import android.net.Uri
import androidx.core.net.toFile
import app.audio2.MediaFileNameHelper
import app.frameoutput.FrameOutput
import app.photo.ui.PhotoExporter
import app.stories.ConsumableValue
import java.io.File
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

/**
 * Saves the edited photo: the player renders one frame into a [PhotoExporter], which writes it with the
 * captured text layer (the view model's preview bitmap) as a JPEG of [quality] into [exportDir]. The
 * saved file's uri (Uri.EMPTY when the write failed) goes to the result events, which hand it to the
 * activity's export. [completion] is the coroutine's own continuation in the Java caller's form; launch
 * passes its own.
 */
class SaveImageBlock(
    private val viewModel: PhotoEditorViewModel,
    private val exportDir: Uri,
    private val quality: Int,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>? = null,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val folder = exportDir.toFile()
        folder.mkdirs()
        val file = File(folder, MediaFileNameHelper().formatNow() + ".jpg")
        val result = Ref.ObjectRef<Uri>()
        result.element = Uri.EMPTY
        val playerManager = viewModel.playerManager
        // export renders manually and returns once the frame is drawn, so the exporter has written by then.
        playerManager.export(FrameOutput(PhotoExporter(file, result, playerManager, viewModel.previewBitmap, quality)))
        viewModel.resultEvents.postValue(ConsumableValue(result.element))
    }
}
