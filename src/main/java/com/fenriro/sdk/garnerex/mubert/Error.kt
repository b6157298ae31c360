package com.fenriro.sdk.garnerex.mubert

/**
 * The error of a failed call: its code and text.
 */
data class Error(
    val code: Int,
    val text: String
)
