/*
 * Loads a hi-res GIF as a suspend block. It picks a branch from kind and casts owner to that
 * branch's type. It turns the source Uri into a file and passes it with the tag to downloadFile.
 * It then switches to a main dispatcher to apply the result under the payload id. Only a
 * MediaException is caught and logged; any other failure, such as a cast error, propagates to the
 * caller.
 */
package app.editor6

import android.net.Uri
import android.os.ParcelUuid
import android.util.Log
import app.captions4.CaptionsProcessor
import app.decoder.EditorUtils
import dispatchers.AppDispatchers
import app.editor4.MediaException
import com.fenriro.sdk.veui.data.stickers.StickerRepository
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// kind 0 loads the hi-res GIF for the editor, kind 1 applies the default effects,
// any other kind loads the hi-res GIF for the captions screen.
class EditorLoadCoroutine(
    private val owner: Any,
    private val source: Any,
    private val tag: String?,
    private val payload: ParcelUuid?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The launch-block form (CaptionsProcessor.importCaptions, the editor's StickerLoadJob): the compiled lambda's
     * leading continuation, null when the block is created.
     */
    constructor(
        @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
        owner: Any,
        source: Any,
        tag: String?,
        payload: ParcelUuid?,
        kind: Int,
    ) : this(owner, source, tag, payload, kind)

    /**
     * The scope argument is ignored, so launching the block and calling invoke() directly behave
     * the same.
     */
    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke() {
        // Only kind 0 takes the editor path; every other value, including 1, takes the captions
        // path.
        when (kind) {
            0 -> loadHiResGifFromEditor()
            else -> loadHiResGifFromCaptions()
        }
    }

    private suspend fun loadHiResGifFromEditor() {
        // This cast sits outside the try, so a wrong owner type fails before any download starts.
        val vm = owner as EditorV1ViewModel
        // payload may be null and is passed to applyHiResGif unchanged.
        val hiResId = payload
        try {
            (vm.timelineController as StickerRepository).downloadFile(EditorUtils.uriToFile(source as Uri), tag as String)
            // applyHiResGif runs only after downloadFile has returned without throwing. The
            // download itself runs on the caller's dispatcher.
            withContext(AppDispatchers.provider.main) {
                vm.applyHiResGif(hiResId)
            }
        } catch (e: MediaException) {
            Log.w("EditorV1VM", "Cannot load hi res gif", e)
        }
    }

    private suspend fun loadHiResGifFromCaptions() {
        val vm = owner as CaptionsProcessor
        val hiResId = payload
        try {
            (vm.captionsRepository as StickerRepository).downloadFile(EditorUtils.uriToFile(source as Uri), tag as String)
            // This branch uses Dispatchers.Main directly, while the editor branch goes through the
            // app's dispatcher provider.
            withContext(Dispatchers.Main) {
                vm.applyHiResGif(hiResId)
            }
        } catch (e: MediaException) {
            Log.w("EffectEditorViewModel", "loadHiResGif", e)
        }
    }
}
