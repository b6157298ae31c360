/*
 * A plain view, sized and moved by its parent frame, that can outline its own bounds with a stroke
 * kept visually constant under scaling.
 */
package com.fenriro.sdk.cameraui.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import camera.SwitchedThunk0

import com.circliva.circliva.R

class WeathermanView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    private val strokePaint = Paint().apply {
        color = context.getColor(R.color.neutralLight)
        style = Paint.Style.STROKE
    }

    /**
     * Computed once, on first draw.
     */
    private val borderWidth: Float by lazy(LazyThreadSafetyMode.NONE, SwitchedThunk0(this, 16) as () -> Float)

    /**
     * Read on every onDraw; changing it shows only after the view is redrawn.
     */
    var showBorder = false

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Keep the stroke width constant on screen regardless of the view scale
        strokePaint.strokeWidth = borderWidth / when {
            // Clamping the divisor keeps the stroke from growing without limit at tiny scales. For
            // example, scale 0.05 divides by 0.1, capping the stroke at ten times borderWidth.
            scaleX < 0.1f -> 0.1f
            else -> scaleX
        }
        if (showBorder) {
            canvas.drawRect(0f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat(), strokePaint)
        }
    }
}
