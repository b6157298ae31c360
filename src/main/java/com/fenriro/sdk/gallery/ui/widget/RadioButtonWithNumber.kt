/*
 * Draws a circular selection control that shows serialNumber centered in a filled disc while
 * checked. animateChecked runs a ValueAnimator that moves ringRadius and invalidates on each
 * update. onDraw then cuts a hole of that radius into the disc with the CLEAR paint and refills it
 * with the unchecked color. All radii come from the current width, and a non-transparent theme
 * shadow color shrinks them to leave room for a blur. Colors, font and the keep-ring flag are read
 * once from theme attributes in init.
 */
package com.fenriro.sdk.gallery.ui.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.Typeface
import android.text.TextPaint
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import com.circliva.circliva.R
import androidx.core.content.res.ResourcesCompat
import app.theme.ThemeAttributes

class RadioButtonWithNumber @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = DEFAULT_FLAGS
) : View(context, attrs, defStyleAttr) {

    /**
     * True from the start of a ring animation until it ends or is cancelled, and selects the
     * hole-drawing branch in onDraw.
     */
    private var animating = false
    private var checked = false
    var supportsMultipleChoiceMode = false
    var serialNumber = ""
    private var singleBgColor: Int = context.getColor(R.color.neutralLight)
    private var multiBgColor = context.getColor(R.color.neutralLight)
    private var uncheckedColor = context.getColor(R.color.transparent)
    private var borderColor = context.getColor(R.color.white)
    private val blackColor = Color.BLACK
    private var circleColor = context.getColor(R.color.white)
    private var shadowColor = context.getColor(R.color.transparent)
    private var keepCircleVisible: Boolean = false
    private var ringRadius = 0f
    private var ringAnimator: ValueAnimator? = null
    private var typeface: Typeface? = Typeface.DEFAULT

    /**
     * strokeWidth is the ring thickness taken from the width at creation. circlePaint creates it
     * lazily on its first read in onDraw, so the value comes after layout and is not updated on
     * later resizes.
     */
    private fun createRingPaint(): Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = circleColor
        style = Paint.Style.FILL
        strokeWidth = circleRadius - innerCircleRadius
    }

    /**
     * Created on first draw, so it uses whatever typeface init left, which is null if the font
     * lookup failed.
     */
    private val textPaintLazy = lazy(LazyThreadSafetyMode.NONE) {
        TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            typeface = this@RadioButtonWithNumber.typeface
            color = blackColor
            textAlign = Paint.Align.LEFT
        }
    }

    private val textPaint: TextPaint get() = textPaintLazy.value

    /**
     * SRC replaces pixels instead of blending, so the fill overwrites the ring drawn beneath it.
     */
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC)
        style = Paint.Style.FILL
    }

    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val clearPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }

    private val circlePaintLazy = lazy(LazyThreadSafetyMode.NONE) { createRingPaint() }
    private val circlePaint: Paint get() = circlePaintLazy.value

    private val applyShadow get() = shadowColor != Color.TRANSPARENT
    /**
     * With a shadow, 15% of the half-width is set aside for the blur. For width 100 this gives
     * shadowRadius 7.5, circleRadius 46.25 and innerCircleRadius 38.75, a ring 7.5 thick. Without
     * a shadow the radii are 50 and 42.5.
     */
    private val shadowRadius get() = if (applyShadow) width / 2f - width / 2f * 0.85f else 0f
    private val verticalCenter get() = height / 2f
    private val horizontalCenter get() = width / 2f
    private val circleRadius get() = if (applyShadow) width / 2f - shadowRadius / 2 else width / 2f
    private val innerCircleRadius
        get() = if (applyShadow) {
            width / 2f * 0.85f - shadowRadius / 2
        } else width / 2f * 0.85f

    private val textBounds = Rect()
    private val bgColor
        get() = if (supportsMultipleChoiceMode) multiBgColor else singleBgColor

    init {
        // Indices into ThemeAttributes.attributes
        context.obtainStyledAttributes(attrs, ThemeAttributes.attributes).apply {
            singleBgColor = getColor(0, singleBgColor)
            uncheckedColor = getColor(6, uncheckedColor)
            borderColor = getColor(4, borderColor)
            keepCircleVisible = getBoolean(3, false)
            val resId = getResourceId(5, -1)
            if (resId > 0) {
                try {
                    typeface = ResourcesCompat.getFont(context, resId)
                } catch (e: Resources.NotFoundException) {
                    Log.w("CoreContextEx", "Cannot get font resource", e)
                    typeface = null
                }
            }
            circleColor = getColor(1, Color.WHITE)
            shadowColor = getColor(2, shadowColor)
            recycle()
        }
        // A software layer gives the CLEAR and SRC paints the view's own transparent bitmap to act
        // on, and lets setShadowLayer apply to the circles.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        fillPaint.run {
            color = uncheckedColor
            setDither(true)

        }
        strokePaint.color = uncheckedColor
    }


    /**
     * Animates only on a real state change; calling it with the current state just redraws.
     * Checking shrinks the hole from innerCircleRadius to 0 over 250 ms so the background fills
     * in. Unchecking grows the hole from 0 back out.
     */
    fun animateChecked(checked: Boolean) {
        if (this.checked != checked) {
            this.checked = checked
            // Cancel runs before animating is set, because a cancelled animator calls
            // onAnimationEnd, and that would otherwise clear the flag for the new animation.
            ringAnimator?.cancel()
            if (checked) {
                animating = true
                ValueAnimator.ofFloat(innerCircleRadius, 0f).also { ringAnimator = it }.apply {
                    duration = 250
                    interpolator = AccelerateDecelerateInterpolator()
                    addUpdateListener {
                        ringRadius = it.animatedValue as Float
                        invalidate()
                    }
                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            animating = false
                        }
                    })
                }.start()
            } else {
                animating = true
                ValueAnimator.ofFloat(0f, innerCircleRadius).also { ringAnimator = it }.apply {
                    duration = 250
                    interpolator = AccelerateDecelerateInterpolator()
                    addUpdateListener {
                        ringRadius = it.animatedValue as Float
                        invalidate()
                    }
                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            animating = false
                        }
                    })
                }.start()
            }
        } else {
            invalidate()
        }
    }

    /**
     * Sets the state without animating or invalidating, so the caller must trigger a redraw. A
     * running ring animation is not cancelled.
     */
    fun setChecked(checked: Boolean) {
        this.checked = checked
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val checked = checked
        val shadowColor = shadowColor
        val keepCircleVisible = keepCircleVisible

        // The ring disc is drawn when unchecked or when keepCircleVisible is set. For width 100
        // without a shadow, its radius is 42.5 + 7.5 / 2 = 46.25.
        if ((checked && keepCircleVisible) || !checked) {
            circlePaint.run {
                if (applyShadow) {
                    setShadowLayer(shadowRadius, 0f, 0f, shadowColor)
                }
                canvas.drawCircle(
                        horizontalCenter,
                        verticalCenter,
                        innerCircleRadius + this.strokeWidth / 2,
                        this
                )
            }
        }

        // A checked button without a kept ring fills the full circleRadius; otherwise the fill
        // stays inside the ring.
        val radius = if (checked && !keepCircleVisible) {
            circleRadius
        } else innerCircleRadius

        // Order matters: first the fill disc, then a transparent hole of ringRadius, then the hole
        // repainted by strokePaint. strokePaint keeps its default FILL style and the unchecked
        // color.
        if (animating) {
            if (checked) {
                fillPaint.color = bgColor
            } else fillPaint.clearShadowLayer()
            canvas.drawCircle(horizontalCenter, verticalCenter, radius, fillPaint)
            canvas.drawCircle(horizontalCenter, verticalCenter, ringRadius, clearPaint)
            canvas.drawCircle(horizontalCenter, verticalCenter, ringRadius, strokePaint)
        } else {
            fillPaint.apply {
                color = if (checked) {
                    bgColor
                } else uncheckedColor
                var sumRadius = radius
                // With a shadow, the fill shrinks by half the ring thickness so the blur fits. For
                // width 100, checked without a kept ring, that is 46.25 - 3.75 = 42.5.
                if (applyShadow) {
                    setShadowLayer(shadowRadius, 0f, 0f, shadowColor)
                    sumRadius -= circlePaint.strokeWidth / 2
                }
                canvas.drawCircle(horizontalCenter, verticalCenter, sumRadius, this)
            }

        }

        if (checked) {
            textPaint.apply {
                // Two or more characters use 0.88 of circleRadius instead of 1.2 so they fit in
                // the disc.
                textSize = if (serialNumber.length > 1) {
                    circleRadius * 0.88f
                } else circleRadius * 1.2f
                // Generate the text bounds to ensure that the text always is in the center
                getTextBounds(serialNumber, 0, serialNumber.length, textBounds)
                // drawText places the baseline start, not the glyph box, so the bounds' left and
                // bottom are subtracted. Bounds with left 2 and width 20 put x at center - 12.
                canvas.drawText(
                        serialNumber,
                        horizontalCenter - textBounds.width() / 2f - textBounds.left,
                        verticalCenter + textBounds.height() / 2f - textBounds.bottom,
                        this
                )
            }
        }
    }


    private companion object {
        private const val DEFAULT_FLAGS = 0
    }
}
