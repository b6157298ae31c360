/*
 * Describes the JSON shape of one sticker GIF: a required id, title and images object, where the
 * preview (key "fixed_height") and original renditions, and each url, are optional.
 */
package com.fenriro.sdk.veui.data.stickers

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StickerGifDTO(
    @Json(name = "id")
    val id: String,
    @Json(name = "images")
    val images: Images,
    @Json(name = "title")
    val title: String,
) {

    @JsonClass(generateAdapter = true)
    data class Images(
        @Json(name = "fixed_height")
        val preview: GifData?,
        @Json(name = "original")
        val original: GifData?,
    )

    @JsonClass(generateAdapter = true)
    data class GifData(
        @Json(name = "url")
        val url: String?,
    )
}
