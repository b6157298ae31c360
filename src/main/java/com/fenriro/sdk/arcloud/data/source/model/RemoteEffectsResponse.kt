package com.fenriro.sdk.arcloud.data.source.model

import com.squareup.moshi.JsonClass

/**
 * Response model holding the list of remote effects.
 */
@JsonClass(generateAdapter = true)
internal data class RemoteEffectsResponse(
    val effects: List<RemoteEffect>
)
