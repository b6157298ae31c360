package editing

import app.editor9.StickerEffectCreationParams

/**
 * The sticker that the editor is handed to add (EditorFragment.onStickerSelected): the stickers sheet's pick, the
 * GIF's bytes and size with its title, id and high-resolution url.
 */
typealias StickerParams = StickerEffectCreationParams

/** The sticker's title, as the editor logs the pick. */
val StickerEffectCreationParams.info: String get() = title

/** The sticker's high-resolution file, as the editor logs the pick. */
val StickerEffectCreationParams.url: String get() = hiResUrl
