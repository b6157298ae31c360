/*
 * Spinner that draws a full gradient ring and a white arc over it on the same rectangle. A
 * ValueAnimator runs from 0 to 540 in an endless loop while the view is attached and visible. The
 * arc is drawn from arcStartAngle and arcSweepAngle as they stand, and the gradient ring is turned
 * by startRotation about the view center. Ring width and colors come from resource defaults, which
 * styled attributes can override.
 */
package com.fenriro.sdk.core.ui.widget

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Log
import android.view.View
import app.editor.AnimatorUpdateHandler
import app.stories.StyleableAttrs
import app.ui.ViewAnimations
import app.ui.widget.ThrobberPaintProvider
import com.circliva.circliva.R

class ThrobberView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = DEFAULT_VALUE
) : View(context, attrs, defStyleAttr) {

    private val circleDrawArea: RectF by lazy(LazyThreadSafetyMode.NONE, ThrobberPaintProvider(this, 0) as () -> RectF)
    private val gradientPaint: Paint by lazy(LazyThreadSafetyMode.NONE, ThrobberPaintProvider(this, 1) as () -> Paint)
    private val whitePaint: Paint by lazy(LazyThreadSafetyMode.NONE, ThrobberPaintProvider(this, 2) as () -> Paint)

    var duration: Long = 2200
    var arcStartAngle = 0
    var arcSweepAngle = 0
    var colors: IntArray
    var circleWidth: Float

    var startRotation = 90

    private val animator = ValueAnimator().apply {
        setIntValues(0, 360 + 180)
        repeatCount = ValueAnimator.INFINITE
        // The duration is copied once here, so later changes to the duration property do not reach
        // the animator.
        duration = this@ThrobberView.duration
        addUpdateListener(AnimatorUpdateHandler(this@ThrobberView, 4))
    }

    private var visible = false

    init {
        // The whole view is turned −90°, so arc angle 0, which drawArc places at three o'clock,
        // appears at twelve o'clock. The default startRotation of 90 undoes this turn for the
        // gradient ring.
        rotation = -90f
        circleWidth = context.resources.getDimension(R.dimen.throbber_circle_width_regular)
        colors = context.resources.getIntArray(R.array.throbber_colors)

        context.obtainStyledAttributes(attrs, StyleableAttrs.CHIP_ATTRS).run {
            circleWidth = getDimension(1, circleWidth)
            val colorArrayResId = getResourceId(0, DEFAULT_VALUE)
            // Without the attribute the id is 0, and getIntArray throws NotFoundException, which
            // only logs a warning. Arrays with fewer than two colors are also ignored, so the
            // resource defaults stay in place.
            try {
                val colorList = this@ThrobberView.resources.getIntArray(colorArrayResId)
                if (colorList.size > 1) {
                    colors = colorList
                }
            } catch (e: Resources.NotFoundException) {
                Log.w("ThrobberView", "Circle colors resource array not found", null)
            }
            recycle()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        animator.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        ViewAnimations.accelerateInterpolator
        if (animator.isRunning) {
            animator.end()
            animator.cancel()
        }
    }

    override fun onDraw(canvas: Canvas) {
        // Gradient
        canvas.save()
        canvas.rotate(
            startRotation.toFloat(),
            measuredWidth / 2.toFloat(),
            measuredHeight / 2.toFloat()
        )
        canvas.drawArc(
            circleDrawArea, 0f, 360f, false, gradientPaint
        )
        canvas.restore()

        // White
        canvas.drawArc(
            circleDrawArea,
            arcStartAngle.toFloat(),
            arcSweepAngle.toFloat(),
            false,
            whitePaint
        )
    }

    override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)
        // The visible flag skips repeated calls with the same state, so the animator is started or
        // stopped only when visibility actually changes.
        if (visible != isVisible) {
            visible = isVisible
            if (isVisible) {
                animator.start()
            } else {
                if (animator.isRunning) {
                    animator.end()
                    animator.cancel()
                }
            }
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
