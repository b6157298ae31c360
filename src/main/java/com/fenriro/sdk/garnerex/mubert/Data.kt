package com.fenriro.sdk.garnerex.mubert

/**
 * The data of a GetPlayMusic answer: the music library's categories.
 */
data class Data(
    val categories: List<Category>
)
