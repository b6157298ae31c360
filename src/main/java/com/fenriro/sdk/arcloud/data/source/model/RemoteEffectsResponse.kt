package com.fenriro.sdk.arcloud.data.source.model

import ol.l_2

/**
 * Response model holding the list of remote effects.
 */
@l_2(generateAdapter = true)
internal data class RemoteEffectsResponse(
    val effects: List<RemoteEffect>
)
