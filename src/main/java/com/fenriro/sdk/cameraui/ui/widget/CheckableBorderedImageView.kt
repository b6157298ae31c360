/*
 * Bordered image that reads a checked scale and an even padding on all four sides from XML
 * attributes. setChecked keeps activated state and border in step with the flag and scales the
 * view in both axes.
 */
package com.fenriro.sdk.cameraui.ui.widget

import android.content.Context
import android.util.AttributeSet

import app.stories.StyleableAttrs

import com.fenriro.sdk.core.ui.widget.BorderedImageView
import com.google.android.gms.internal.play_billing.AppHelpers

class CheckableBorderedImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BorderedImageView(context, attrs, defStyleAttr) {

    private val checkedScale: Float
    private var checked = false

    init {
        context.obtainStyledAttributes(attrs, StyleableAttrs.TOOLBAR_ATTRS).also { typedArray ->
            typedArray.getFloat(10, 1f)
            checkedScale = typedArray.getFloat(11, 1f)
            val padding = typedArray.getDimensionPixelOffset(5, 0)
            AppHelpers.setPadding(this, padding, padding, padding, padding)
            typedArray.recycle()
        }
    }

    fun setChecked(checked: Boolean) {
        this.checked = checked
        isActivated = checked
        drawBorder = checked

        // With checkedScale 1.2, checking scales to 1.2 and unchecking restores 1; a missing
        // attribute defaults to 1, so checking never resizes.
        val scale = if (checked) checkedScale else 1f
        scaleX = scale
        scaleY = scale
    }
}
