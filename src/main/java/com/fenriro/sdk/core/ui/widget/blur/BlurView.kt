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
 * each frame BlurPreDrawListener draws the root view, scaled down, into [scaledBitmap], blurs it into [blurredBitmap]
 * through [blurProcessor], and this view draws [blurredBitmap] stretched back to its own size.
 */
class BlurView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** The scaled-down copy of the root view that is blurred. */
    @JvmField var scaledBitmap: Bitmap? = null

    /** The blurred copy that this view shows. */
    @JvmField var blurredBitmap: Bitmap? = null

    /** Draws into [scaledBitmap]. */
    @JvmField var scaledCanvas: Canvas? = null

    /** True while the root is drawn into [scaledBitmap]: this view then draws nothing, so it never blurs itself. */
    @JvmField var drawingRoot = false

    /** True when [scaledBitmap] and [blurredBitmap] were made anew and the blur's allocations must follow. */
    @JvmField var bitmapsChanged = true

    /** The view whose drawing is blurred: the root of this view's window while attached. */
    @JvmField var blurredRoot: View? = null

    /** How much smaller than this view the blurred copy is. */
    @JvmField var downscale = 4f

    /** The overlay colour drawn over the blur. */
    @JvmField var overlayColor = 0x66000000

    /** The blur radius in this view's pixels; 0 turns the blur off. */
    @JvmField var blurRadius = 40f

    /** The blur that runs over [scaledBitmap] (a BlurProcessor). */
    @JvmField var blurProcessor: BitmapCallback? = null

    private val preDrawListener = BlurPreDrawListener(this)
    private val paint = Paint(Paint.FILTER_BITMAP_FLAG)

    init {
        setWillNotDraw(false)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (blurProcessor == null) blurProcessor = BlurProcessor(context)
        bitmapsChanged = true
        blurredRoot = rootView.also { it.viewTreeObserver.addOnPreDrawListener(preDrawListener) }
    }

    override fun onDetachedFromWindow() {
        blurredRoot?.viewTreeObserver?.removeOnPreDrawListener(preDrawListener)
        blurredRoot = null
        (blurProcessor as BlurProcessor?)?.release()
        scaledBitmap?.recycle()
        blurredBitmap?.recycle()
        scaledBitmap = null
        blurredBitmap = null
        scaledCanvas = null
        super.onDetachedFromWindow()
    }

    override fun draw(canvas: Canvas) {
        if (!drawingRoot) super.draw(canvas)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        blurredBitmap?.let { blurred ->
            val saveCount = canvas.save()
            canvas.scale(width.toFloat() / blurred.width, height.toFloat() / blurred.height)
            canvas.drawBitmap(blurred, 0f, 0f, paint)
            canvas.restoreToCount(saveCount)
        }
        canvas.drawColor(overlayColor)
    }
}
