package editor.stickers

import app.alnemex.AlneMexConfigurations
import app.editor4.GlideImageLoader
import app.util3.AppUtils
import org.koin.core.parameter.ParametersHolder

/**
 * The sticker sheet's lazy values and its search field's done action; [kind] selects which:
 * 0 the image loader's parameters (the sheet as its source), 1 the GIF service's configuration,
 * 2 the done action (hides the keyboard, searches the field's text and consumes the action),
 * any other the grid's adapter over the sheet's image loader.
 */
class StickersInitializer<T>(
    @JvmField val fragment: StickersDialogFragment,
    @JvmField val kind: Int,
) : () -> T {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T = when (kind) {
        0 -> ParametersHolder(mutableListOf(fragment), null)
        1 -> AppUtils.getKoinScope(fragment)!!.get<AlneMexConfigurations>(AlneMexConfigurations::class, null, null)
        2 -> {
            fragment.hideKeyboard()
            fragment.viewModel.search(fragment.binding.search.binding.editorSearchTextView.text.toString())
            true
        }
        else -> StickersAdapter(
            (fragment.imageLoadingLazy.value as GlideImageLoader).requestManager,
            StickerDialogCallback(fragment, 2)
        )
    } as T
}
