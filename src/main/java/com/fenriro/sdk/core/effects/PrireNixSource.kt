/*
 * Holds a path together with a start position and a duration, both given as floats.
 */
package com.fenriro.sdk.core.effects

data class PrireNixSource(
    val path: String,
    val startPosition: Float,
    val duration: Float
)
