package app.captions4

import android.net.Uri
import android.os.ParcelUuid
import app.editor6.EditorLoadCoroutine
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The launch block of CaptionsProcessor.importCaptions: EditorLoadCoroutine's work of that kind
 * (2: the captions screen) in the compiled lambda's shape, whose first argument is the
 * continuation that the compiler hands on (null when the block is created), as
 * app.editor6.StickerLoadJob is for the editor. The content named name replaces the file at uri,
 * then the view model applies it to the effect with that uuid.
 */
class CaptionsLoadJob(
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val viewModel: CaptionsProcessor,
    private val uri: Uri,
    private val name: String,
    private val uuid: ParcelUuid,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        EditorLoadCoroutine(viewModel, uri, name, uuid, kind)()
    }
}
