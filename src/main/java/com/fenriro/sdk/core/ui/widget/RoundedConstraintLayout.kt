/*
 * Constraint layout whose children are clipped to a rounded rectangle. onSizeChanged rebuilds
 * clipPath from the current size and cornerRadius, and dispatchDraw clips the canvas to that path
 * before drawing children. Setting cornerRadius rebuilds the path at once.
 */
package com.fenriro.sdk.core.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import app.stories.StyleableAttrs

class RoundedConstraintLayout @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0,
) : ConstraintLayout(context, attributeSet, defStyle) {

    var cornerRadius: Int = 0
        set(value) {
            field = value
            requestLayout()
            // A view already laid out keeps its size, so onSizeChanged does not come again: the clip is rebuilt here
            // with the new radius, and redrawn.
            onSizeChanged(width, height, width, height)
            invalidate()
        }

    private val clipPath: Path = Path()

    init {
        context.obtainStyledAttributes(attributeSet, StyleableAttrs.BADGE_ATTRS).run {
            // Read as pixels from the first entry of the styleable array, defaulting to 0. The
            // setter runs here with a zero size, so the path stays empty until the first layout.
            cornerRadius = getDimensionPixelSize(0, 0)
            recycle()
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        // Only children are clipped, because the layout's own background is drawn before
        // dispatchDraw and keeps square corners.
        canvas.clipPath(clipPath)
        super.dispatchDraw(canvas)
    }

    override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        super.onSizeChanged(width, height, oldWidth, oldHeight)
        clipPath.reset()
        clipPath.addRoundRect(
            RectF(0f, 0f, getWidth().toFloat(), getHeight().toFloat()),
            cornerRadius.toFloat(),
            cornerRadius.toFloat(),
            Path.Direction.CW
        )
    }
}
