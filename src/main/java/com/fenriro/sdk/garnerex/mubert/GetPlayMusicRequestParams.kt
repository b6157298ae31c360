/*
 * Holds a GetPlayMusic request: the method name, defaulting to "GetPlayMusic", plus BaseParams.
 */
package com.fenriro.sdk.garnerex.mubert

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetPlayMusicRequestParams(
    val method: String = "GetPlayMusic",
    val params: BaseParams
)
