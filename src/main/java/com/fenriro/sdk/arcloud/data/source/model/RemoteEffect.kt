/*
 * Holds one effect entry parsed from JSON; only arType may be null.
 */
package com.fenriro.sdk.arcloud.data.source.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class RemoteEffect(
    val url: String,
    val preview: String,
    val eTag: String,
    val arType: String?
)
