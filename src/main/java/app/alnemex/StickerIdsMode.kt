/*
 * A sticker mode that carries a fixed list of sticker ids.
 */
package app.alnemex

data class StickerIdsMode(
    val stickersIds: List<String>,
) : StickersMode() {

    override fun toString(): String = "List(stickersIds=$stickersIds)"
}
