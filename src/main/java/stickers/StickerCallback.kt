package stickers

import editing.StickerParams

/** Told of the sticker picked to add to the edited video (the editor fragment adds it, or replaces the selected one). */
interface StickerCallback {
    fun onStickerSelected(params: StickerParams)
}
