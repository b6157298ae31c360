package com.fenriro.sdk.veui.ui.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.PixelCopy
import android.view.SurfaceView
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import app.ui.binding.EffectItemBinding
import app.audio.encode.CallbackAdapter
import com.circliva.circliva.R
import com.google.android.gms.internal.play_billing.AppHelpers
import app.editor.IntPairNoOp
import app.editor.LambdaDispatcher
import app.editor.PipetteTouchListener
import app.editor.PixelSampler
import app.editor.ThunkDispatcher
import app.crypto.legacy.ErrorReporter
import app.viewport.ScreenViewport
import app.dispatch.TaskDispatcher
import unnamed.ValueFactory

class PipetteView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * View binding reference.
     */
    val binding: EffectItemBinding = run {
        LayoutInflater.from(context).inflate(R.layout.view_pipette, this)
        var missingId = R.id.bottomResultView
        val bottomResultView = AppHelpers.findChildViewById(R.id.bottomResultView, this) as AppCompatImageView?
        if (bottomResultView != null) {
            missingId = R.id.mainResultView
            val mainResultView = AppHelpers.findChildViewById(R.id.mainResultView, this) as AppCompatImageView?
            if (mainResultView != null) {
                missingId = R.id.parentView
                val parentView = AppHelpers.findChildViewById(R.id.parentView, this) as LinearLayout?
                if (parentView != null) {
                    return@run EffectItemBinding(bottomResultView, mainResultView, parentView)
                }
            }
        }
        ErrorReporter.fail("Missing required view with ID: " + resources.getResourceName(missingId))
    }

    /**
     * Pointer X coordinate used for color picking.
     */
    private var pinX: Int = 0

    /**
     * Pointer Y coordinate used for color picking.
     */
    private var pinY: Int = 0

    /**
     * Offset between the pin center and the center of its bottom result view.
     */
    private val extraPinOffset: Int
        get() {
            // Example: a pin 120 px high with a 40 px result view gives 60 - 20 = 40 px.
            return (binding.effectActionText as LinearLayout).height / 2 -
                (binding.rootView as AppCompatImageView).measuredHeight / 2
        }

    /**
     * Details of the area where any color is presented by pipette.
     */
    var screenViewport: ScreenViewport? = null
        set(value) {
            field = value
            // Relayout makes onLayout rebuild the clip bounds from the new viewport.
            requestLayout()
        }

    /**
     * Provides color associated with the pixel by its screen coordinates or null if color has
     * to be requested with [PixelCopy.request].
     */
    var provideColorByCoordinates: (x: Int, y: Int) -> Int? = IntPairNoOp.INSTANCE as (Int, Int) -> Int?

    /**
     * Called when color selection is done.
     */
    var onColorSelected: (color: Int) -> Unit = LambdaDispatcher(1) as (Int) -> Unit

    /**
     * Invoked when the pipette pin starts to disappear.
     */
    var onPinDisappeared: () -> Unit = ValueFactory(7) as () -> Unit

    /**
     * Flag indicating that pipette could be moved by the pointer.
     * Setting it shows the pin or hides it with an animation.
     */
    var pinVisible: Boolean = false
        set(value) {
            field = value

            // Showing resets size, gravity, alpha, scale and translation. A pin left at alpha 0
            // and scale 0 by an earlier hide, or moved by a drag, comes back centered and fully
            // visible.
            if (value) {
                pinAnimator?.cancel()
                pinAnimator = null
                isVisible = true
                (binding.effectActionText as LinearLayout).apply {
                    layoutParams =
                        FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                            gravity = Gravity.CENTER
                        }
                    alpha = 1f
                    scaleX = 1f
                    scaleY = 1f
                    translationX = 0f
                    translationY = 0f
                    isVisible = true
                }
            } else if (isVisible && pinAnimator == null) {

                // Hiding runs only while visible and with no animation in flight, so repeated
                // false assignments never restart it.
                val endAction = ThunkDispatcher(this, 2)
                pinAnimator = (binding.effectActionText as LinearLayout).animate()
                    .alpha(0f)
                    .scaleX(0f)
                    .scaleY(0f)
                    .setDuration(300L)
                    .withEndAction(TaskDispatcher(endAction, 4))

                pinAnimator?.start()
                // This fires when the 300 ms animation starts, not when it ends.
                onPinDisappeared()
            }
        }

    /** Shows (true) or hides the pin, under the name the draw tool turns the pipette on and off by (DrawToolClickListener). */
    fun setActive(active: Boolean) {
        pinVisible = active
    }

    /**
     * Pin disappearing animation.
     */
    var pinAnimator: ViewPropertyAnimator? = null

    /**
     * Pipette X coordinate before the drag started.
     */
    private var dragStartX: Float = 0f

    /**
     * Pipette Y coordinate before the drag started.
     */
    private var dragStartY: Float = 0f

    /**
     * Pointer 'rawX' coordinate when dragging started.
     */
    private var touchRawX: Float = 0f

    /**
     * Pointer 'rawY' coordinate when dragging started.
     */
    private var touchRawY: Float = 0f

    /**
     * Viewport bounds the pin is kept within.
     */
    private val clipRect = Rect()

    /**
     * Surface the color is copied from.
     */
    var surfaceView: SurfaceView? = null

    init {
        /**
         * Pipette position change handling
         */
        setOnTouchListener(PipetteTouchListener(this, 1))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Transparent circle with a thin white outline
        (binding.rootView as AppCompatImageView).apply {
            // One dp rounded down to whole pixels. Example: density 2.75 gives 2.75, which becomes
            // a 2 px stroke.
            val grayOutlineSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                1f,
                this@PipetteView.resources.displayMetrics
            ).toInt()

            setBackgroundDrawable(GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(Color.TRANSPARENT)
                setStroke(grayOutlineSize, Color.WHITE)
            })
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        screenViewport?.let { viewport ->
            val viewportLeft = viewport.left
            val viewportTop = viewport.top
            // Width and height are added to the origin. Example: left 0, top 100, 1080 x 1920
            // gives right 1080 and bottom 2020.
            val viewportRight = viewport.width + viewportLeft
            val viewportBottom = viewport.height + viewportTop

            clipRect.set(viewportLeft, viewportTop, viewportRight, viewportBottom)
            // The same rect clips drawing and bounds the drag checks in handleTouch.
            clipBounds = clipRect

            // Pick the color at the center of the surface once the pin is measured
            surfaceView?.let { textureView ->
                val pinWidth = (binding.effectActionText as LinearLayout).measuredWidth
                val pinHeight = binding.effectActionText.measuredHeight

                // Before the first measure the pin size is 0. Sampling waits until the offset is
                // computed from a measured pin.
                if (pinWidth > 0 && pinHeight > 0) {
                    val centerX = textureView.measuredWidth / 2
                    // The first sample is the surface center shifted by extraPinOffset, the same
                    // shift ACTION_MOVE adds to pinY.
                    val centerY = textureView.measuredHeight / 2 + extraPinOffset
                    pickColor(centerX, centerY)
                }
            }
        }
    }

    fun pickColor(x: Int, y: Int) {
        // Negative coordinates are dropped without sampling.
        if (x < 0 || y < 0) {
            return
        }

        // A non-null provided color takes priority and skips the pixel copy.
        val color = provideColorByCoordinates(x, y)

        surfaceView?.let { textureView ->
            val surfaceBitmap = Bitmap.createBitmap(
                textureView.width,
                textureView.height,
                Bitmap.Config.ARGB_8888
            )
            // Points beyond the surface size are dropped. The bitmap is sized to the surface, so x
            // and y index it directly.
            if (x < surfaceBitmap.width && y < surfaceBitmap.height) {
                val colorCallback = CallbackAdapter(this, 3)
                // Without a provided color it is copied from the surface
                if (color == null) {
                    // PixelCopy completes asynchronously. The main-looper handler delivers its
                    // result on the UI thread.
                    PixelCopy.request(
                        textureView,
                        surfaceBitmap,
                        PixelSampler(surfaceBitmap, x, y, colorCallback),
                        Handler(Looper.getMainLooper())
                    )
                    return
                }
                colorCallback.invoke(color)
            }
        }
    }

    companion object {
        @JvmStatic
        fun handleTouch(view: PipetteView, event: MotionEvent) {
            val binding = view.binding
            // Uses event.action rather than the masked action, so only these three exact values
            // are handled and any other action is ignored.
            when (event.action) {
                MotionEvent.ACTION_UP -> {
                    /**
                     * Pointer up event should hide pipette
                     */
                    view.pinVisible = false
                }
                MotionEvent.ACTION_MOVE -> {
                    val startX: Float
                    val startY: Float
                    // Moves are ignored while the pin is hidden.
                    if (!view.pinVisible) {
                        return
                    }

                    val pin = binding.effectActionText as LinearLayout
                    val pinPicture = binding.rootView as AppCompatImageView
                    val pinOffsetX = (pin.measuredWidth / 2).toFloat()
                    // The sampled point sits half a result view above the pin bottom. Example:
                    // height 120, result 40 gives 100, so startY 500 samples y 600.
                    val pinOffsetY = (pin.height - pinPicture.measuredHeight / 2).toFloat()
                    val clipTouchRect = view.clipRect
                    // Raw coordinates are screen-relative and unaffected by the pin moving. The
                    // finger's travel since ACTION_DOWN is added to the pin's start position.
                    startX = event.rawX - view.touchRawX + view.dragStartX
                    startY = event.rawY - view.touchRawY + view.dragStartY

                    val pixelX = (pinOffsetX + startX).toInt()
                    val pixelY = (pinOffsetY + startY).toInt()

                    // Update pipette coordinates when it is possible
                    val validX = pixelX < clipTouchRect.right && clipTouchRect.left <= pixelX
                    val validY = pixelY < clipTouchRect.bottom && clipTouchRect.top <= pixelY

                    // Update pipette position when its inside the display area
                    if (validX) {
                        pin.x = startX
                        view.pinX = event.x.toInt()
                    }
                    if (validY) {
                        pin.y = startY
                        view.pinY = event.y.toInt() + view.extraPinOffset
                    }

                    if (validX || validY) {
                        // A color is sampled whenever at least one axis moved.
                        view.pickColor(view.pinX, view.pinY)
                    }
                }
                MotionEvent.ACTION_DOWN -> {
                    if (view.pinVisible) {
                        val pin = binding.effectActionText as LinearLayout

                        // Touch point becomes the center of the pin
                        val pinWidth = pin.width.toFloat()
                        val pinHeight = pin.height.toFloat()

                        // Example: a touch at x 300 on a 100 px wide pin gives x 250.
                        val startX = event.x - pinWidth / 2f
                        val startY = event.y - pinHeight / 2f

                        pin.x = startX
                        pin.y = startY

                        view.dragStartX = startX
                        view.dragStartY = startY
                        // Stored so ACTION_MOVE can compute the finger's travel.
                        view.touchRawX = event.rawX
                        view.touchRawY = event.rawY
                    }
                }
            }
        }
    }
}
