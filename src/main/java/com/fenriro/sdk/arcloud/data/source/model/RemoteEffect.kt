package com.fenriro.sdk.arcloud.data.source.model

import ol.l_2

/**
 * url, preview and eTag are required; only arType may be null.
 */
@l_2(generateAdapter = true)
internal data class RemoteEffect(
    val url: String,
    val preview: String,
    val eTag: String,
    val arType: String?
)
