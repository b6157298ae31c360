package editor.stickers

import androidx.recyclerview.widget.GridLayoutManager

/**
 * The sticker grid's span sizes (BottomSheetShowListener kind 7): each sticker takes one of the row's spans, as
 * the adapter's itemSize (the width split into four) assumes; a position past the sheet's stickers takes the
 * whole row of [layoutManager].
 */
class StickerSpanSizeLookup(
    private val fragment: StickersDialogFragment,
    private val layoutManager: GridLayoutManager,
) : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        val stickers = (fragment.stickersAdapterLazy.value as StickersAdapter).stickers
        return if (position in stickers.indices) 1 else layoutManager.spanCount
    }
}
