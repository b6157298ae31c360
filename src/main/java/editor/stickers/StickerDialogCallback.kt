package editor.stickers

import androidx.lifecycle.Observer
import app.editor9.Sticker
import app.editor9.StickerEffectCreationParams

/**
 * The sticker sheet's callbacks; [kind] selects which: 0 the loaded stickers (into the grid),
 * 1 a search's failure (the sheet's state), 2 a tapped sticker's creation params, any other the
 * search field's debounced text (a new search).
 */
class StickerDialogCallback(
    private val fragment: StickersDialogFragment,
    private val kind: Int,
) : (Any?) -> Unit, Observer<Any?> {

    override fun onChanged(value: Any?) = invoke(value)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                (fragment.stickersAdapterLazy.value as StickersAdapter).stickers = value as List<Sticker>
                fragment.showState()
            }
            1 -> fragment.showState()
            2 -> fragment.onStickerPicked(value as StickerEffectCreationParams?)
            else -> fragment.viewModel.search(value as String)
        }
    }
}
