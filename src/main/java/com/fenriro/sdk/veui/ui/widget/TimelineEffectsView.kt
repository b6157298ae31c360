/*
 * Draws each timeline effect as a full-height rectangle in its own colour, spanning the entry's
 * start and end fractions of the view width, mirrored for right-to-left layouts. All drawing is
 * clipped to a rounded-rectangle path that is rebuilt whenever the size changes. Assigning
 * effectsList or a corner radius invalidates the view so it redraws. Every touch event is
 * consumed.
 */
package com.fenriro.sdk.veui.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import editor.OnTouchCallback
import app.editor9.TimeLineEntryPosition

internal class TimelineEffectsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val rect = Rect()
    private val paint = Paint()
    /**
     * Rounded outline rebuilt in onSizeChanged and applied first in onDraw.
     */
    private val clipPath = Path()
    private var cornerRadius: Float = 0f

    var effectsList = ArrayList<TimeLineEntryPosition>()
        set(value) {
            field = value
            invalidate()
        }

    // Touch callbacks are not supported: the getter always returns null and a set value is ignored
    var onTouchCallback: OnTouchCallback?
        get() = null
        set(value) {}

    fun setCornerRadius(radius: Float) {
        cornerRadius = radius
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // Clipping before any drawing keeps the effect rectangles inside the rounded corners.
        canvas.clipPath(clipPath)
        super.onDraw(canvas)
        effectsList.forEach {
            val color = it.colorInt
            paint.color = color

            // With width 1000 and an entry from 0.1 to 0.3, LTR draws 100 to 300, while RTL
            // mirrors it to 700 to 900 by subtracting the swapped ends from the width.
            val pos = if (layoutDirection == LAYOUT_DIRECTION_LTR) {
                val start = (it.startPosition * width).toInt()
                val end = (it.endPosition * width).toInt()
                Pair(start, end)
            } else {
                val start = width - (it.endPosition * width).toInt()
                val end = width - (it.startPosition * width).toInt()
                Pair(start, end)
            }
            // Each rectangle covers the full height, so only its horizontal span differs per
            // entry.
            rect.set(pos.first, 0, pos.second, height)
            canvas.drawRect(rect, paint)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Reset first, or each resize would add another rounded rect to the same path.
        clipPath.reset()
        clipPath.addRoundRect(
            RectF(0f, 0f, width.toFloat(), height.toFloat()),
            cornerRadius,
            cornerRadius,
            Path.Direction.CW
        )
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.run {
            when (this.action) {
                MotionEvent.ACTION_DOWN -> {
                }
                MotionEvent.ACTION_UP -> {
                }
                MotionEvent.ACTION_MOVE -> {
                }
                else -> {
                    Log.w("TimelineEffectsView", "Unhandled motion event = " + this.action, null)
                }
            }
        }

        // Returning true for every event, null included, keeps the whole gesture on this view
        // instead of passing it to views behind.
        return true
    }
}
