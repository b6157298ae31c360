package com.fenriro.sdk.core.effects

/**
 * The full-frame quad that the effect renderers draw, as a triangle strip: clip-space corners
 * (x, y, z) and their texture coordinates (u, v), bottom-left, bottom-right, top-left, top-right.
 */
object ApiHolder {

    @JvmField
    val RECTANGLE_VERTEX = floatArrayOf(
        -1f, -1f, 0f,
        1f, -1f, 0f,
        -1f, 1f, 0f,
        1f, 1f, 0f
    )

    @JvmField
    val RECTANGLE_TEXTURE_UV = floatArrayOf(
        0f, 0f,
        1f, 0f,
        0f, 1f,
        1f, 1f
    )
}
