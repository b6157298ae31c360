/*
 * A playhead overlay that draws a single rounded vertical bar whose left edge sits at position
 * divided by duration of the measured width. It takes its size from its parent, so it spans the
 * same area as the parent. The duration and position setters ignore negative values and redraw on
 * every accepted change. No bar is drawn until a positive duration is set.
 */
package com.fenriro.sdk.veui.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import unnamed.ValueFactory
import app.editor.CursorMetricProvider
import kotlin.LazyThreadSafetyMode

class CursorPlaybackView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    /**
     * NONE is used because these values are only read from the UI thread during drawing.
     */
    private val paint by lazy(LazyThreadSafetyMode.NONE) { ValueFactory(5).invoke() as Paint }

    private val cursorWidth by lazy(LazyThreadSafetyMode.NONE) {
        (CursorMetricProvider(this, 0).invoke() as Number).toFloat()
    }
    private val cursorCornerRadius by lazy(LazyThreadSafetyMode.NONE) {
        (CursorMetricProvider(this, 1).invoke() as Number).toFloat()
    }

    /**
     * Zero is accepted here, but onDraw skips drawing while the duration is not positive.
     */
    var duration: Long = 0
        set(newDuration) {
            if (newDuration < 0) return
            field = newDuration
            invalidate()
        }

    var position: Long = 0
        set(newPosition) {
            if (newPosition < 0) return
            field = newPosition
            invalidate()
        }

    /** The player's progress as the template preview collects it: moves the cursor. */
    fun progressChanged(position: Long) {
        this.position = position
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (duration <= 0) return
        // The float division avoids integer truncation: duration 10000, position 2500 and width
        // 800 give x = 200.
        val x = position / (duration * 1.0F) * measuredWidth
        canvas.drawRoundRect(
            x,
            0F,
            x + cursorWidth,
            measuredHeight * 1.0F,
            cursorCornerRadius,
            cursorCornerRadius,
            paint,
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // When the parent is not a View, for example the view root, normal measuring is used
        // instead.
        val parentParentView = parent as? View ?: let {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        // The measure specs are ignored and the parent's measured size is copied as is.
        setMeasuredDimension(parentParentView.measuredWidth, parentParentView.measuredHeight)
    }
}
