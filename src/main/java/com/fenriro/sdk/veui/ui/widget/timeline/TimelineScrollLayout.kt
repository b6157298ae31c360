package com.fenriro.sdk.veui.ui.widget.timeline

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.Scroller
import androidx.constraintlayout.widget.ConstraintLayout
import app.editor.TimelineGestureListener
import app.gesture.ScaleGestureHandler
import editor.timeline.TimelinePinchListener
import effects2.TimelineItem
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlin.math.roundToLong

/**
 * What both editors' timelines (TimelineContainerView, TimelineContainerV2View) share: the strip
 * scrolls sideways by drag and fling and zooms by pinch; the time that the scroll brings under the
 * centre is handed to [onScrolledTo]; the effects' rows ([effectRows]) follow the strip.
 *
 * [flingKind] and [pinchKind] pick the container's branch in TimelineGestureListener and
 * TimelinePinchListener.
 */
abstract class TimelineScrollLayout(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    flingKind: Int,
    pinchKind: Int,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /** Set once the end of the last scroll was reported; each new scroll clears it. */
    @JvmField
    var scrollEndReported = true

    /** Factor on the finger's speed when a fling starts. */
    @JvmField
    var flingSpeedFactor = 1f

    @JvmField
    val scroller = Scroller(context)

    /** The scroll offset in pixels: the time at the centre is it divided by [pixelsPerMs]. */
    protected abstract var scrollOffset: Int

    /** The largest scroll offset, which brings the end of the clips to the centre. */
    protected abstract fun maxScrollOffset(): Int

    /** The time scale in pixels per millisecond. */
    protected abstract fun pixelsPerMs(): Double

    /** Whether a clip of the strip is being dragged, which keeps the gesture. */
    protected abstract fun isStripDragging(): Boolean

    /** Tells the callback the time under the centre after a scroll by the user. */
    protected abstract fun onScrolledTo(timeMs: Long)

    /** The effects' rows under the strip, which follow its scroll, start offset and scale. */
    protected abstract val effectRows: TimelineEffectsContainerView

    /** Moves the centre to the player's position, unless the user's scroll is still being reported. */
    fun setPlayerPosition(positionMs: Long) {
        if (!scrollEndReported) {
            return
        }
        scrollOffset = (positionMs * pixelsPerMs()).roundToInt().coerceIn(0, maxScrollOffset())
        invalidate()
    }

    /**
     * Marks the selected effect in the effects' rows (the editors' selected timeline item, null for none): the view
     * that stands for it is selected, the others not.
     */
    fun setSelectedEffect(effect: TimelineItem?) {
        val rows = effectRows
        for (index in 0 until rows.childCount) {
            val view = rows.getChildAt(index)
            view.isSelected = effect != null && TimelineEffectsContainerView.effectOf(view)?.stableUuid == effect.stableUuid
        }
    }

    /** Lays the effects' rows out again at a new time scale. */
    protected fun scaleEffectRows(pixelsPerMs: Double) {
        effectRows.pixelsPerMs = pixelsPerMs
        effectRows.post(effectRows.relayoutTask)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Time 0 stands at the centre, in the rows as on the strip.
        effectRows.startOffset = w / 2
        effectRows.post(effectRows.relayoutTask)
    }

    override fun dispatchDraw(canvas: Canvas) {
        effectRows.scrollTo(scrollOffset, effectRows.scrollY)
        super.dispatchDraw(canvas)
    }

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private val flingDetector = GestureDetector(context, TimelineGestureListener(this, flingKind))
    private val pinchHandler = ScaleGestureHandler(TimelinePinchListener(this, pinchKind))
    private var lastTouchX = 0f
    private var downX = 0f
    private var scrolling = false
    private var reportedOffset = -1

    override fun computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollOffset = scroller.currX.coerceIn(0, maxScrollOffset())
            postInvalidateOnAnimation()
        }
        if (!scrollEndReported) {
            reportScroll()
            // The end is reported once the finger is up and the scroller has stopped.
            if (scroller.isFinished && !scrolling) {
                scrollEndReported = true
            }
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        pinchHandler.handleEvent(ev)
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                flingDetector.onTouchEvent(ev)
                scroller.forceFinished(true)
                lastTouchX = ev.x
                downX = ev.x
            }
            // A clip being dragged keeps the gesture; otherwise a pinch or a sideways move beyond
            // the slop becomes the container's.
            MotionEvent.ACTION_MOVE -> if (!isStripDragging()) {
                return pinchHandler.pointerActive || abs(ev.x - lastTouchX) > touchSlop
            }
        }
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The down event was already seen in onInterceptTouchEvent.
        if (event.actionMasked != MotionEvent.ACTION_DOWN) {
            pinchHandler.handleEvent(event)
            flingDetector.onTouchEvent(event)
        }
        when (event.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                if (!pinchHandler.pointerActive) {
                    // Moving the finger right scrolls back in time.
                    scrollOffset = (scrollOffset - (event.x - lastTouchX).roundToInt()).coerceIn(0, maxScrollOffset())
                    scrolling = true
                    scrollEndReported = false
                    invalidate()
                }
                lastTouchX = event.x
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (event.actionMasked == MotionEvent.ACTION_UP && abs(event.x - downX) <= touchSlop) {
                    performClick()
                }
                scrolling = false
                invalidate()
            }
        }
        return true
    }

    private fun reportScroll() {
        val scale = pixelsPerMs()
        val offset = scrollOffset
        if (scale > 0.0 && offset != reportedOffset) {
            reportedOffset = offset
            onScrolledTo((offset / scale).roundToLong())
        }
    }
}
