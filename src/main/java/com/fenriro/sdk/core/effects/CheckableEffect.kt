package com.fenriro.sdk.core.effects

/**
 * All fields are read-only; a changed checked state needs copy().
 */
data class CheckableEffect(
    val effect: Effect,
    val checked: Boolean,
    val uncheckable: Boolean
) {
    /** [effect] under the field name that its Java callers read */
    @JvmField val a: Effect = effect

    /** [checked] under the field name that the equalizer's effect row (EffectViewHolder: the image's border) reads */
    @JvmField val b: Boolean = checked
}
