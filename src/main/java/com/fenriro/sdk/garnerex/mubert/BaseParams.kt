package com.fenriro.sdk.garnerex.mubert

/**
 * The params of the calls that need only the access token (GetPlayMusic, TrackStatus).
 */
data class BaseParams(
    val pat: String
)
