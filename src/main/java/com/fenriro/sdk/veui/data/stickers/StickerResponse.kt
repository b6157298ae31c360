/*
 * Top level of a sticker response: a required "data" list of GIF entries and an optional
 * "pagination" object.
 */
package com.fenriro.sdk.veui.data.stickers

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StickerResponse(
    @Json(name = "data")
    val data: List<StickerGifDTO>,
    @Json(name = "pagination")
    val pagination: StickerPaginationDTO?,
)
