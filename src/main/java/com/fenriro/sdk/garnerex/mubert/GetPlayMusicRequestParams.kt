package com.fenriro.sdk.garnerex.mubert

import ol.l_2

/**
 * method defaults to "GetPlayMusic", so JSON without that key still parses.
 */
@l_2(generateAdapter = true)
data class GetPlayMusicRequestParams(
    val method: String = "GetPlayMusic",
    val params: BaseParams
)
