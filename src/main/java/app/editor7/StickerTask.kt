package app.editor7

import app.editor9.StickerEffectCreationParams
import editing.StickerParams
import editor.EditorViewModel
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The picked sticker's job in the view model's scope (EditorFragment.onStickerSelected): the first commit's
 * HandleStickerEffect adds it at the position, or, with [replace], puts it in the selected sticker's place.
 */
class StickerTask(
    completion: Continuation<*>?,
    private val viewModel: EditorViewModel,
    private val replace: Boolean,
    private val params: StickerParams,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        HandleStickerEffect(viewModel).handleStickerEffect(params, replace)
    }
}

/** The sticker's title, as the editor logs the pick (EditorFragment.onStickerSelected). */
val StickerEffectCreationParams.info: String get() = title

/** The sticker's high-resolution file, as the editor logs the pick. */
val StickerEffectCreationParams.url: String get() = hiResUrl
