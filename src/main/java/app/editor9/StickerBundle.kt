/*
 * Pairs a list of stickers with their optional pagination result.
 */
package app.editor9

data class StickerBundle(
    val stickers: ArrayList<Sticker>,
    val pagination: StickerPaginationResult?
)
