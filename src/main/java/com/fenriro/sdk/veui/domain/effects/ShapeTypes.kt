package com.fenriro.sdk.veui.domain.effects

import androidx.annotation.Keep

/**
 * The round shape of a blur (pixelation) effect; its list item shows the circle icon.
 */
@Keep
object a_2 : ShapeType() {
    @JvmField
    val a: a_2 = this
}

/**
 * The square shape of a blur (pixelation) effect; its list item shows the square icon.
 */
@Keep
object b_2 : ShapeType() {
    @JvmField
    val a: b_2 = this
}
