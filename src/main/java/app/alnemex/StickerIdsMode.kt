package app.alnemex

import com.bumptech.glide.c_2

data class StickerIdsMode(
    val stickersIds: List<String>,
) : c_2() {

    /**
     * Prints as List(...) instead of the default data-class form StickerIdsMode(...).
     */
    override fun toString(): String = "List(stickersIds=$stickersIds)"
}
