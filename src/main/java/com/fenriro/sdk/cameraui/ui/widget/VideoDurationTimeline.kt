/*
 * Draws a rounded track for picking a video length between minDurationMs and maxDurationMs, with
 * the recorded part filled, tick marks and a draggable vertical pointer. Touch moves pointerX,
 * clamped between the recorded position and the right edge. Each move reports requestedDurationMs
 * through onActionCallback. On its first layout the pointer starts at the right edge and reports
 * the maximum. clipPath, rebuilt in onSizeChanged, is both the track's outline and the clip for
 * the recorded fill. Changes to the duration properties redraw the view.
 */
package com.fenriro.sdk.cameraui.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.view.doOnNextLayout
import com.circliva.circliva.R
import app.camera.OnActionCallback
import kotlin.math.max
import kotlin.math.min

class VideoDurationTimeline @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    var onActionCallback: OnActionCallback? = null

    var minDurationMs: Long = 0L
        set(value) {
            field = value
            invalidate()
        }

    var maxDurationMs: Long = 0L
        set(value) {
            field = value
            invalidate()
        }

    private val trackPaint = Paint()
    private val fillPaint = Paint()
    private val neutralPaint = Paint().apply {
        isAntiAlias = true
    }
    private val dimPaint = Paint().apply {
        isAntiAlias = true
    }
    private val pointerPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }
    private val clipPath = Path()

    private val lineWidth: Float
    private val trackHeightRatio: Float
    private val segmentDurationMs: Long
    private val cornerRadius: Float
    private val disabledAlpha: Float

    /** The pointer's x, which the first layout's listener (LayoutChangeListener kind 6, the doOnNextLayout step below) sets. */
    @JvmField var pointerX = 0f

    /**
     * Maps pointerX linearly onto min..max, then truncates down to a multiple of 100 ms. Example:
     * width 500, range 0–60000 and pointerX 251 give 30120, reported as 30100.
     */
    val requestedDurationMs: Long
        get() {
            return (((pointerX * (maxDurationMs - minDurationMs) / width)).toLong() + minDurationMs) / 100 * 100
        }

    fun notifyRequestedDuration() {
        onActionCallback?.onTimerPositionChange(requestedDurationMs)
    }

    var recordedDurationMs: Long = 0L
        set(value) {
            field = value
            invalidate()
        }

    init {
        // Uses the measured width, so the initial placement waits for layout when none has
        // happened yet.
        if (!isLaidOut or isLayoutRequested) {
            doOnNextLayout {
                pointerX = this.width.toFloat()
                notifyRequestedDuration()
            }
        } else {
            pointerX = width.toFloat()
            notifyRequestedDuration()
        }

        // Attributes are read by index within the styleable; each falls back to a color or
        // dimension resource.
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.VideoDurationTimeline)
        trackPaint.run {
            color = attributes.getColor(3, context.getColor(R.color.black50))
        }
        fillPaint.run {
            color = attributes.getColor(9, context.getColor(R.color.white90))
        }
        lineWidth =
            attributes.getDimension(8, context.resources.getDimension(R.dimen.video_duration_timeline_line_width))
        trackHeightRatio = attributes.getFloat(6, 0.2f)
        // Spacing of the tick marks in milliseconds of the range.
        segmentDurationMs = attributes.getInt(7, 1_000).toLong()
        neutralPaint.run {
            color = attributes.getColor(4, context.getColor(R.color.neutralLight))
        }
        dimPaint.run {
            color = attributes.getColor(10, context.getColor(R.color.white50))
        }
        pointerPaint.run {
            val pointerWidth =
                attributes.getDimension(2, context.resources.getDimension(R.dimen.video_duration_timeline_pointer_width))
            val pointerColor = attributes.getColor(1, context.getColor(R.color.white))
            strokeWidth = pointerWidth
            color = pointerColor
        }
        cornerRadius =
            attributes.getDimension(0, context.resources.getDimension(R.dimen.video_duration_timeline_corner_radius))
        disabledAlpha = attributes.getFloat(5, 0.5f)
        attributes.recycle()
    }

    @Suppress("LocalVariableName")
    override fun onDraw(canvas: Canvas) {
        // Width of the recorded part, measured from minDurationMs and floored at 0 so a shorter
        // recording draws no fill.
        val recordingProgressW = toPixelX(max(recordedDurationMs - minDurationMs, 0L))

        val fillPath = Path()
        val recordingProgressPath = Path()
        recordingProgressPath.addRect(0f, 0f, recordingProgressW, canvas.height.toFloat(), Path.Direction.CW)

        fillPath.addPath(clipPath)
        // Fill is the track outline intersected with a rectangle up to the recorded width, so it
        // keeps the rounded left corners.
        fillPath.op(recordingProgressPath, clipPath, Path.Op.INTERSECT)

        canvas.drawPath(fillPath, fillPaint)
        canvas.drawPath(clipPath, trackPaint)

        val pointerStrokeW = pointerPaint.strokeWidth
        // n sections need n + 1 lines; L is the gap left between them. Example: width 600,
        // lineWidth 2, range 60000, segment 10000 give n = 6 and L ≈ 97.67. Only the n − 1 inner
        // ticks are drawn, shifted right by the pointer stroke width and vertically centred at
        // trackHeightRatio of the height.
        val n = ((maxDurationMs - minDurationMs) / segmentDurationMs).toInt()
        val L = (canvas.width - lineWidth * (n + 1)) / n
        val Lh = canvas.height * trackHeightRatio
        val Ut = (canvas.height - Lh) / 2
        val Ub = Ut + Lh
        for (i in 1 until n) {
            val Ll = lineWidth * i + L * i + pointerStrokeW
            val Lr = Ll + lineWidth
            // A tick is dimmed only once its right edge lies inside the recorded width.
            canvas.drawRect(Ll, Ut, Lr, Ub, if (Lr <= recordingProgressW) dimPaint else neutralPaint)
        }

        // Offset by half the stroke, capped so the round-capped stroke stays inside the right
        // edge.
        val pX = min((pointerX + pointerStrokeW / 2), canvas.width - pointerStrokeW)
        canvas.drawLine(pX, pointerStrokeW / 2, pX, canvas.height - pointerStrokeW / 2, pointerPaint)
    }

    /**
     * Scales by the min..max range but does not subtract minDurationMs; callers pass an offset
     * when they need one. Example: width 600, range 60000, 15000 ms gives 150 px. A max of 0
     * returns 0.
     */
    fun toPixelX(timeMs: Long): Float {
        return when (maxDurationMs) {
            0L -> 0f
            else -> width / (maxDurationMs - minDurationMs).toFloat() * timeMs
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        clipPath.reset()
        val rect = RectF(0f, 0f, width.toFloat(), height.toFloat())
        clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // A disabled view still consumes the gesture, so nothing underneath receives it.
        if (!isEnabled) return true

        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            // Stops a scrolling parent from taking over the drag once it starts here.
            parent?.requestDisallowInterceptTouchEvent(true)
        }

        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                pointerX = event.x
                // The pointer cannot go left of what is already recorded; with no recording the
                // limit is 0.
                pointerX = max(pointerX, if (recordedDurationMs == 0L) 0f else toPixelX(recordedDurationMs))
                pointerX = min(pointerX, width.toFloat())
                notifyRequestedDuration()
            }
            MotionEvent.ACTION_UP -> {
                // Reports once more on release, so the listener sees the final value.
                notifyRequestedDuration()
            }
        }

        invalidate()
        return true
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Disabled state is shown only through alpha.
        alpha = if (enabled) 1f else disabledAlpha
    }
}
