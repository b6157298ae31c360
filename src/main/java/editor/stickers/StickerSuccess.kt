package editor.stickers

import app.editor9.Sticker

/**
 * A sticker whose image has loaded into its cell: the cell's tags then hold the drawable and this
 * sticker (EditorLambda2 kind 12), which a tap turns into the sticker effect's creation params.
 */
data class StickerSuccess(@JvmField val sticker: Sticker)
