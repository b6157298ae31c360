/*
 * Wraps an Effect with flags for whether it is checked and whether it is uncheckable.
 */
package com.fenriro.sdk.core.effects

data class CheckableEffect(
    val effect: Effect,
    val checked: Boolean,
    val uncheckable: Boolean
)
