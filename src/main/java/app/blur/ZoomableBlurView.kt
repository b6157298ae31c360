/*
 * Shows a content layer framed as a circle or square, with a pointer icon on its edge, and resizes
 * that layer instead of scaling the view. Gesture callbacks call scaleContent, which changes the
 * layer's layout size around its centre. onMeasure then grows the view to hold the pointer, and
 * dispatchDraw places the pointer at the offsets onMeasure stored. A resize sets callbackPending,
 * the next touch with a handler active fires onInteractionStarted, and the first touch with none
 * active fires onInteractionEnded and clears both flags.
 */
package app.blur

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.content.res.TypedArray
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import app.attrs.StyleableIds
import app.crypto.legacy.ErrorReporter2
import app.diff.AnaDiffEngine
import app.gesture.DragGestureHandler
import app.gesture.ScaleGestureHandler
import app.gesture.TapGestureHandler
import app.viewmodel.CallbackViewModel
import com.circliva.circliva.R
import android.content.Context
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.roundToInt
import kotlin.math.sin

class ZoomableBlurView(context: Context, val shape: BlurViewShape, val containerParams: FrameLayout.LayoutParams) : FrameLayout(context, null, 0) {
    /** Set while an interaction runs (after a resize); ActionTouchListener reads it as gestureActive. */
    @JvmField var gestureActive = false
    /** Set by a resize; the next interaction start fires the callback. ActionTouchListener reads it as callbackPending. */
    @JvmField var callbackPending = false
    /**
     * These are property-reference delegates, so they read and write gestureActive and
     * callbackPending directly rather than holding copies.
     */
    var isActive by ::gestureActive
    var wasActive by ::callbackPending
    var actionCallback: RenderBlock? = null

    val stateHandler = ActionConfig()
    @JvmField
    val rotationGesture = TapGestureHandler(AnaDiffEngine { scaleContent(it) })
    @JvmField
    val panGesture = ScaleGestureHandler(DelegatingListener(this, 0))
    @JvmField
    val pinchGesture = DragGestureHandler(CallbackViewModel {
        scaleContent(it)
    })
    @JvmField
    val scrollGesture = ActionTouchListener(TouchState(this@ZoomableBlurView))

    /**
     * This is recycled at the end of init, so it can only be read during construction, and
     * setPointerParams must run before that recycle.
     */
    val styledAttributes: TypedArray = context.obtainStyledAttributes(null, StyleableIds.ATTR_IDS_B)
    val contentLayer: FrameLayout
    val pointer: ImageView

    val contentHeight: Int get() = contentLayer.measuredHeight
    val contentWidth: Int get() = contentLayer.measuredWidth

    init {
        // The layer starts with containerParams itself, and scaleContent later swaps in new params
        // objects, so containerParams keeps the base size that every scale multiplies.
        contentLayer = FrameLayout(context).apply {
            layoutParams = containerParams
            foreground = when (shape) {
                SessionCallbackPrimary.INSTANCE -> context.getDrawable(R.drawable.bg_selectable_blur_circle)
                SessionCallbackSecondary.INSTANCE -> context.getDrawable(R.drawable.bg_selectable_blur_square)
                else -> ErrorReporter2.unreachableBranch()
            }
        }

        pointer = ImageView(context).also { view ->
            setPointerParams(view)
        }
        styledAttributes.recycle()

        layoutParams = ViewGroup.LayoutParams(-2, -2)
        addView(contentLayer)
        addView(pointer)
    }

    /**
     * Makes the pointer a blur_icon_size square and fits the drawable with CENTER, which scales it
     * evenly and centres it; a 24x12 drawable in a 48 px square becomes 48x24, placed 12 px down.
     */
    private fun setPointerParams(view: ImageView) {
        val resId = styledAttributes.getResourceId(0, R.drawable.ic_default)
        val drawable = view.context.getDrawable(resId)
            ?: throw IllegalArgumentException("Required value was null.")

        val size = view.context.resources.getDimension(R.dimen.blur_icon_size)
        val pxSize = size.toInt()
        view.layoutParams = FrameLayout.LayoutParams(pxSize, pxSize)

        val src = Rect(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        val dst = RectF(0f, 0f, size, size)
        view.scaleType = ImageView.ScaleType.MATRIX
        view.imageMatrix = Matrix().apply {
            setRectToRect(RectF(src), dst, Matrix.ScaleToFit.CENTER)
        }
        view.setImageDrawable(drawable)
    }

    /**
     * scaleBase multiplies each gesture factor in applyScale, lastScale is the last factor it
     * accepted, and scale is the clamped result it passed on.
     */
    @JvmField
    var scaleBase = 1.0f
    var lastScale = 1.0f
    @JvmField
    var scale = 1.0f
    var offsetX = 0f
    var offsetY = 0f

    /**
     * The new size is containerParams times scale, and x and y move back by half the growth; a
     * 200x200 base at 1.5 gives 300x300, so x and y drop by 50. Sizes under the pointer's are
     * refused, and setting wasActive arms the next start callback.
     */
    fun scaleContent(scale: Float) {
        val newW = (containerParams.width * scale).roundToInt()
        val newH = (containerParams.height * scale).roundToInt()
        if (newW < pointer.measuredWidth || newH < pointer.measuredHeight) return

        val oldW = contentLayer.layoutParams.width
        val oldH = contentLayer.layoutParams.height
        val dx = (newW - oldW) / 2
        val dy = (newH - oldH) / 2
        contentLayer.layoutParams = FrameLayout.LayoutParams(newW, newH)
        x -= dx
        y -= dy
        wasActive = true
        actionCallback?.let { it.onContentResized() }
    }

    override fun dispatchDraw(canvas: Canvas) {
        pointer.setX(offsetX)
        pointer.setY(offsetY)
        super.dispatchDraw(canvas)
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // This runs before super passes the event to onTouchEvent, so it sees the handlers' state
        // from the previous event.
        if (rotationGesture.pointerActive || panGesture.pointerActive || pinchGesture.pointerActive || scrollGesture.pressed) {
            if (!isActive && wasActive) {
                isActive = true
                actionCallback?.let { it.onInteractionStarted() }
            }
        } else if (isActive) {
            wasActive = false
            isActive = false
            actionCallback?.let { it.onInteractionEnded() }
        }
        return super.dispatchTouchEvent(event)
    }

    /**
     * With w = h = 200 and a 48 px circle pointer, pointerX = 100 + 0.7071 * 100 ≈ 170.7 and width
     * = max(200, 172 + 48) = 220.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val w = contentWidth
        val h = contentHeight
        val pw = pointer.measuredWidth
        val ph = pointer.measuredHeight
        val angle = Math.PI / 4
        var pointerX: Float
        var pointerY: Float
        val targetW: Int
        val targetH: Int
        // The pointer sits on the circle's edge at 45 degrees, or at the square's bottom-right corner
        when (shape) {
            is SessionCallbackPrimary -> {
                pointerX = (w / 2).toFloat() + (cos(angle) * (max(w, h) / 2)).toFloat()
                pointerY = (h / 2).toFloat() + (sin(angle) * (max(w, h) / 2)).toFloat()
                targetW = max(w, (pointerX + 1).roundToInt() + pw)
                targetH = max(h, (1 + pointerY).roundToInt() + ph)
            }
            is SessionCallbackSecondary -> {
                pointerX = w.toFloat()
                pointerY = h.toFloat()
                targetW = w + pw
                targetH = h + ph
            }
            else -> {
                ErrorReporter2.unreachableBranch()
                return
            }
        }
        // This centres the pointer on its point, where pw / 2 is integer division, and clamps at 0
        // so the pointer never starts left of or above the view.
        offsetX = (pointerX - pw / 2).coerceAtLeast(0f)
        offsetY = (pointerY - ph / 2).coerceAtLeast(0f)
        setMeasuredDimension(targetW, targetH)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Only the pinch handler is skipped while pan has a pointer down. The start/end check
        // reruns after each feed, and every path returns true.
        rotationGesture.handleEvent(event)
        panGesture.handleEvent(event)
        if (rotationGesture.pointerActive || panGesture.pointerActive || pinchGesture.pointerActive || scrollGesture.pressed) {
            if (!isActive && wasActive) {
                isActive = true
                actionCallback?.let { it.onInteractionStarted() }
            }
        } else if (isActive) {
            wasActive = false
            isActive = false
            actionCallback?.let { it.onInteractionEnded() }
        }

        if (!panGesture.pointerActive) {
            pinchGesture.handleEvent(event)
            if (rotationGesture.pointerActive || panGesture.pointerActive || pinchGesture.pointerActive || scrollGesture.pressed) {
                if (!isActive && wasActive) {
                    isActive = true
                    actionCallback?.let { it.onInteractionStarted() }
                }
            } else if (isActive) {
                wasActive = false
                isActive = false
                actionCallback?.let { it.onInteractionEnded() }
                return true
            }
        }
        return true
    }

    /**
     * Both axes resize the layer instead of setting the view's scale transform.
     */
    override fun setScaleX(scale: Float) = scaleContent(scale)
    override fun setScaleY(scale: Float) = scaleContent(scale)
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        val v = if (selected) View.VISIBLE else View.GONE
        pointer.visibility = v
    }

    companion object {
        val scaleRange = 0.1f..5.0f

        /**
         * The pinch's scale step (DelegatingListener hands it on): changes under 0.005 in the
         * gesture factor are ignored. The result is scaleBase times the factor, kept within
         * 0.1..5.0.
         */
        @JvmStatic
        fun applyScale(view: ZoomableBlurView, it: Float) = with(view) {
            // With scaleBase 1 and lastScale 1, a factor of 1.004 is skipped, 1.3 gives 1.3, and 6
            // is clamped to 5. scale and lastScale update even when scaleContent refuses the size.
            if (abs(it - lastScale) > 0.005) {
                scale = (scaleBase * it).coerceIn(scaleRange)
                scaleContent(scale)
                lastScale = it
            }
        }
    }
}
