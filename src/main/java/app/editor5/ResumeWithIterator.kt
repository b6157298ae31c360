package app.editor5

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The block that PhotoEditorViewModel.loadImage launches in the view model's scope (kind 1, the one that is
 * created): the size that the photo is shown at from now on, that of the loaded photo or of its transformed
 * render, becomes the view model's image params, to which the screen fits its preview
 * (PhotoEditorFragment.resetPreviewLayout). [completion] is the coroutine's own continuation in the caller's
 * form (always null); launch passes its own.
 */
class ResumeWithIterator(
    private val viewModel: PhotoEditorViewModel,
    private val params: ImageParams,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.imageParams = params
    }
}
