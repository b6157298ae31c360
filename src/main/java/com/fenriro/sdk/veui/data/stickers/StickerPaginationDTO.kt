/*
 * Holds a response's paging numbers; all three are required, and returnedCount is read from the
 * JSON key "count".
 */
package com.fenriro.sdk.veui.data.stickers

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StickerPaginationDTO(
    @Json(name = "offset")
    val offset: Int,
    @Json(name = "total_count")
    val totalCount: Int,
    @Json(name = "count")
    val returnedCount: Int,
)
