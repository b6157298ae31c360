package com.fenriro.sdk.core.ui.widget.blur

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import blur.BitmapCallback
import blur.BlurPreDrawListener
import blur.BlurProcessor

/**
 * Shows a blurred copy of what lies under it in its window, tinted with an overlay colour. Before
 * each frame BlurPreDrawListener draws the root view, scaled down, into [A], blurs it into [B]
 * through [c], and this view draws [B] stretched back to its own size.
 */
class BlurView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** The scaled-down copy of the root view that is blurred. */
    @JvmField var A: Bitmap? = null

    /** The blurred copy that this view shows. */
    @JvmField var B: Bitmap? = null

    /** Draws into [A]. */
    @JvmField var C: Canvas? = null

    /** True while the root is drawn into [A]: this view then draws nothing, so it never blurs itself. */
    @JvmField var D = false

    /** True when [A] and [B] were made anew and the blur's allocations must follow. */
    @JvmField var E = true

    /** The view whose drawing is blurred: the root of this view's window while attached. */
    @JvmField var F: View? = null

    /** How much smaller than this view the blurred copy is. */
    @JvmField var x = 4f

    /** The overlay colour drawn over the blur. */
    @JvmField var y = 0x66000000

    /** The blur radius in this view's pixels; 0 turns the blur off. */
    @JvmField var z = 40f

    /** The blur that runs over [A] (a BlurProcessor). */
    @JvmField var c: BitmapCallback? = null

    private val preDrawListener = BlurPreDrawListener(this)
    private val paint = Paint(Paint.FILTER_BITMAP_FLAG)

    init {
        setWillNotDraw(false)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (c == null) c = BlurProcessor(context)
        E = true
        F = rootView.also { it.viewTreeObserver.addOnPreDrawListener(preDrawListener) }
    }

    override fun onDetachedFromWindow() {
        F?.viewTreeObserver?.removeOnPreDrawListener(preDrawListener)
        F = null
        (c as BlurProcessor?)?.release()
        A?.recycle()
        B?.recycle()
        A = null
        B = null
        C = null
        super.onDetachedFromWindow()
    }

    override fun draw(canvas: Canvas) {
        if (!D) super.draw(canvas)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        B?.let { blurred ->
            val saveCount = canvas.save()
            canvas.scale(width.toFloat() / blurred.width, height.toFloat() / blurred.height)
            canvas.drawBitmap(blurred, 0f, 0f, paint)
            canvas.restoreToCount(saveCount)
        }
        canvas.drawColor(y)
    }
}
