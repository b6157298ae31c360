package editing

import app.editor9.StickerEffectCreationParams

/**
 * The sticker that the editor is handed to add (EditorFragment.onStickerSelected): the stickers sheet's pick, the
 * GIF's bytes and size with its title, id and high-resolution url.
 */
typealias StickerParams = StickerEffectCreationParams
