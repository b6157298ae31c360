/*
 * Draws a round colour swatch. An oval GradientDrawable, inset by a dimension margin, is painted
 * first, and a state-list selector covering the whole view is painted over it. Size changes reset
 * both bounds, and activation switches the selector's state and redraws.
 */
package com.fenriro.sdk.veui.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.View
import com.circliva.circliva.R

class CaptionsCheckableColorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {

    var color: Int = 0
        set(value) {
            field = value
            // Whichever of color and colors is set last decides the fill, since GradientDrawable
            // keeps a solid colour and a gradient array as alternatives.
            colorShape.setColor(value)
        }

    var colors = intArrayOf(Color.WHITE)
        set(value) {
            field = value
            colorShape.colors = value
        }

    private val colorShape = GradientDrawable().apply {
        shape = GradientDrawable.OVAL
    }

    private val selectorShape = context.getDrawable(R.drawable.bg_captions_checkable_color) as? StateListDrawable

    override fun onDraw(canvas: Canvas) {
        colorShape.draw(canvas)
        selectorShape?.draw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val margin = resources.getDimension(R.dimen.captions_color_selector_margin).toInt()
        // A 48-pixel view with a 4-pixel margin gets oval bounds from 4 to 44 on each axis.
        colorShape.setBounds(margin, margin, w - margin, h - margin)

        selectorShape?.setBounds(0, 0, w, h)
    }

    override fun setActivated(activated: Boolean) {
        super.setActivated(activated)

        selectorShape?.state = when {
            activated -> intArrayOf(android.R.attr.state_activated)
            else -> intArrayOf()
        }

        invalidate()
    }

}
