/*
 * A frame that hosts one WeathermanView child, which the user moves and scales by touch, and
 * reports that child's placement as a position and scale normalized to the frame. The first layout
 * after construction or a state restore sizes the child and reapplies any saved x, y and scale.
 * Later layouts call onLayoutChanged. Every touch is handled here and then also passed to the
 * camera fragment reached through callback. dispatchDraw paints solid strips along the edges
 * selected in borderState, on top of the child.
 */
package com.fenriro.sdk.cameraui.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import app.camera.BorderInsets
import app.camera.LayoutPosition
import app.editor.OverlayCallback
import app.camera.ViewPosition
import app.camera.WeathermanSizeProvider
import app.crypto.legacy.ErrorReporter
import app.editor.OverlayTouchListener
import app.effects7.WeathermanPosition
import app.gesture.ActionConfig
import app.handlers.CallbackDispatcher
import app.interaction.CoroutineDispatcherProvider
import app.loading.DefaultLayoutAction
import app.touch.MotionEventSink
import app.ui.binding.SingleViewBinding
import connectivity.ApplicationContextHelper

import camera.CameraFragment
import camera.ModeReady
import camera.NotificationAdapter

import com.circliva.circliva.R
import com.google.android.gms.internal.play_billing.AppHelpers

class WeathermanOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Wraps the inflated mainView child; binding.rootView is that WeathermanView in every method
     * below.
     */
    private val binding: SingleViewBinding

    init {
        LayoutInflater.from(context).inflate(R.layout.view_weatherman_overlay, this)
        val mainView = AppHelpers.findChildViewById(R.id.mainView, this) as WeathermanView?
        if (mainView == null) {
            // If the inflated layout lacks mainView, the failure is reported and construction
            // stops with a NullPointerException.
            ErrorReporter.fail("Missing required view with ID: " + resources.getResourceName(R.id.mainView))
            throw NullPointerException()
        }
        binding = SingleViewBinding(mainView)
    }

    private val borderPaint = Paint().apply {
        color = context.getColor(R.color.neutralLight)
    }

    /**
     * Computed once on first draw, without synchronization, and used as the thickness of each edge
     * strip.
     */
    private val borderWidth: Float by lazy(LazyThreadSafetyMode.NONE, WeathermanSizeProvider(
        this,
        0
    ) as () -> Float
    )

    /**
     * Each true flag makes dispatchDraw paint a strip borderWidth thick along that edge of the
     * frame.
     */
    var borderState = BorderInsets(false, false, false, false)

    /**
     * Read only through heightFactor, on first use.
     */
    private val cameraSize: Size by lazy(LazyThreadSafetyMode.NONE, WeathermanSizeProvider(
        this,
        1
    ) as () -> Size
    )

    init {
        val weathermanView = binding.rootView as WeathermanView
        // Property initializers and init blocks run in declaration order, so this block can rely
        // on binding from the first init. Touches on the child go to motionEventSink, then to
        // gestureHandler, then to its listener.
        val gestureHandler = CoroutineDispatcherProvider(this, weathermanView)
        gestureHandler.listener = CallbackDispatcher(this, 18)
        val motionEventSink = MotionEventSink(gestureHandler, ActionConfig(false, 3))
        weathermanView.setOnTouchListener(OverlayTouchListener(3, this, motionEventSink))
    }

    /**
     * Returns a scaling factor of the weatherman relative to the camera frame height.
     */
    private val heightFactor: Float
        get() = when {
            // Wider than the camera frame: keep the factor at 1.0
            measuredWidth > cameraSize.width -> 1f
            else -> measuredHeight.toFloat() / cameraSize.height
        }

    /**
     * While true, the next onLayout resizes the child and applies pendingViewState, then clears
     * this flag.
     */
    var needsLayout = true
    /**
     * Called after a layout only when the frame is visible, the child has a nonzero measured
     * width, and skipNextLayout was not set.
     */
    var onLayoutChanged: () -> Unit = DefaultLayoutAction(4) as () -> Unit
    /**
     * Suppresses exactly one onLayoutChanged call; onLayout resets it.
     */
    var skipNextLayout = false

    /**
     * When set, it must be a NotificationAdapter whose delegate is a CameraFragment, or the casts
     * in dispatchTouchEvent and updateVisibility throw ClassCastException.
     */
    var callback: OverlayCallback? = null
        set(value) {
            field = value
        }

    var mainViewRef: View? = null

    /**
     * Position and scale read in onRestoreInstanceState, held until the next onLayout that runs
     * with needsLayout set.
     */
    private var pendingViewState: ViewPosition? = null

    /**
     * Example: a 1000x800 frame, a 500x400 child at x 250 and y 0, scale 1 and heightFactor 1 give
     * centre (500, 200). X becomes 0, Y becomes -1*(200-400)/400/2 = 0.25, and both scales become
     * 0.5. Y grows upward because of the sign flip. Both axes divide by scaleX, which equals
     * scaleY when set through applyTransform. Only the X values are divided by heightFactor.
     */
    fun computeTransform(): WeathermanPosition {
        val weathermanView = binding.rootView as WeathermanView
        val containerWidth = measuredWidth
        val containerHeight = measuredHeight
        val viewWidth = weathermanView.measuredWidth
        val viewHeight = weathermanView.measuredHeight
        val centerX = weathermanView.x.toInt() + viewWidth / 2
        val centerY = weathermanView.y.toInt() + viewHeight / 2
        // Offset of the view center from the container center, relative to half the container size
        val normalizedX = (centerX - containerWidth / 2).toDouble() / (containerWidth / 2) / 2 / heightFactor / binding.rootView.scaleX
        val normalizedY = if (centerY == containerHeight / 2) 0.0 else -1.0 * (centerY - containerHeight / 2) / (containerHeight / 2) / 2 / binding.rootView.scaleX
        val scaleX = viewWidth.toDouble() / containerWidth * binding.rootView.scaleX / heightFactor
        val scaleY = viewHeight.toDouble() / containerHeight * binding.rootView.scaleX
        return WeathermanPosition(normalizedX, normalizedY, scaleX, scaleY)
    }

    /**
     * Position is absolute in frame pixels and scale is uniform. requestLayout lets the frame lay
     * out again and run onLayoutChanged.
     */
    fun applyTransform(positionX: Float, positionY: Float, scale: Float) {
        with(binding.rootView) {
            x = positionX
            y = positionY
            scaleX = scale
            scaleY = scale
            requestLayout()
        }
    }

    /**
     * Strips are drawn after super.dispatchDraw, so they cover the child where the two overlap.
     */
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (borderState.left) {
            canvas.drawRect(0f, 0f, borderWidth, measuredHeight.toFloat(), borderPaint)
        }
        if (borderState.top) {
            canvas.drawRect(0f, 0f, measuredWidth.toFloat(), borderWidth, borderPaint)
        }
        if (borderState.right) {
            canvas.drawRect(
                measuredWidth.toFloat() - borderWidth, 0f, measuredWidth.toFloat(),
                measuredHeight.toFloat(), borderPaint
            )
        }
        if (borderState.bottom) {
            canvas.drawRect(
                0f, measuredHeight.toFloat() - borderWidth, measuredWidth.toFloat(),
                measuredHeight.toFloat(), borderPaint
            )
        }
    }

    /**
     * The returned result is the frame's own dispatch result; whether the fragment's root view
     * consumes the event is ignored.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        val result = super.dispatchTouchEvent(event)
        if (event != null) {
            callback?.let { delegate ->
                val cameraFragment = (delegate as NotificationAdapter).delegate as CameraFragment
                cameraFragment.binding.rootView.dispatchTouchEvent(event)
            }
        }
        return result
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (needsLayout) {
            // Example: in a 1080x1920 frame with heightFactor 0.5, the child becomes 270x960. Its
            // height is always half the frame's height.
            val targetWidth = (measuredWidth * 0.5f * heightFactor).toInt()
            val targetHeight = (measuredHeight * 0.5f).toInt()
            needsLayout = false
            (binding.rootView as WeathermanView).layoutParams = LayoutParams(targetWidth, targetHeight)
            // Applied after the new layout params, so restored x, y and scale are set on the
            // resized child.
            pendingViewState?.let { state ->
                applyTransform(state.positionX, state.positionY, state.scale)
            }
            pendingViewState = null
        }
        if (skipNextLayout) {
            skipNextLayout = false
        } else {
            // Skips the callback while the frame is hidden or before the child has been measured
            // with a width.
            if (visibility == View.VISIBLE && (binding.rootView as WeathermanView).measuredWidth > 0) {
                onLayoutChanged()
            }
        }
    }

    /**
     * Accepts the Bundle built by onSaveInstanceState, with defaults x 0, y 0, scale 1. Any other
     * state goes to super unchanged.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        val superState = if (state is Bundle) {
            pendingViewState = ViewPosition(
                state.getFloat("x", 0f),
                state.getFloat("y", 0f),
                state.getFloat("scale", 1f),
            )
            state.getParcelable<Parcelable>("viewState")
        } else {
            state
        }
        super.onRestoreInstanceState(superState)
    }

    /**
     * Only scaleX is stored, because applyTransform keeps scaleY equal to it.
     */
    override fun onSaveInstanceState(): Parcelable {
        val viewState = ApplicationContextHelper.bundleOf(
            "x" to binding.rootView.x,
            "y" to binding.rootView.y,
            "scale" to binding.rootView.scaleX,
        )
        viewState.putParcelable("viewState", super.onSaveInstanceState())
        return viewState
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Keeps the child's enabled state in step with the frame's.
        binding.rootView.isEnabled = enabled
    }

    /**
     * BOTTOM_LEFT shifts by half the container height, matching the half-height size set in onLayout.
     */
    fun setLayoutPosition(flag: LayoutPosition) {
        // Both cases put the child at x 0 and reset its scale to 1.
        when (flag) {
            LayoutPosition.TOP_LEFT -> {
                applyTransform(0f, 0f, scale = 1f)
            }

            LayoutPosition.BOTTOM_LEFT -> {
                applyTransform(0f, measuredHeight / 2f, scale = 1f)
            }
        }
    }

    companion object {

        @JvmStatic
        fun WeathermanOverlayView.updateVisibility(
            applyState: Boolean
        ) {
            // Does nothing until a callback is set.
            val callback = callback ?: return
            val transform = computeTransform()
            with(callback as NotificationAdapter) {
                val cameraFragment = delegate as CameraFragment
                cameraFragment.viewModel.applyWeathermanPosition(cameraFragment.imageLoader, transform)
                // Visibility changes only when recorderState is not ModeReady: applyState true
                // hides the fragment's root view (GONE) and false shows it.
                if (cameraFragment.viewModel.recorderState !is ModeReady) {
                    cameraFragment.binding.rootView.visibility = if (!applyState) View.VISIBLE else View.GONE
                }
            }
        }

    }
}
