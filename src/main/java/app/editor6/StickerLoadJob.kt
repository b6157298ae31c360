package app.editor6

import android.net.Uri
import android.os.ParcelUuid
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The launch block that loads a picked sticker's full-resolution content in the editor's view
 * model: EditorLoadCoroutine's work of that kind (0: the editor) in the compiled lambda's shape,
 * whose first argument is the continuation that the compiler hands on (null when the block is
 * created). The content at contentUrl replaces the file at uri, then the view model applies it to
 * the effect with that uuid.
 */
class StickerLoadJob(
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val viewModel: EditorV1ViewModel,
    private val uri: Uri,
    private val contentUrl: String,
    private val uuid: ParcelUuid,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        EditorLoadCoroutine(viewModel, uri, contentUrl, uuid, kind)()
    }
}
