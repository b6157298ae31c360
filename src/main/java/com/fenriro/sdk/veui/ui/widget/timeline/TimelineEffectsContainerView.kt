package com.fenriro.sdk.veui.ui.widget.timeline

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Scroller
import app.audio.encode.CallbackAdapter
import app.dispatch.TaskDispatcher
import app.editor.TimelineGestureListener
import app.editor.ui.TimelineEffects
import app.editor9.EffectRenderer
import app.video.FrameRanges
import com.circliva.circliva.R as AppR
import editor.timeline.TimelineDragListener
import editor.timeline.TimelineLongClickListener
import editor.timeline.TimelinePointersView
import editor.timeline.TimelineStateAccess
import editor.timeline.TimelineTouchDragHandler
import editor.timeline.ViewFilter
import effects2.TimelineItem
import kotlin.math.roundToInt

/**
 * The effects' rows under the first editor's clips' strip (TimelineContainerBinding.h): each
 * effect of [L] is a view made by [timelineViewProvider], standing in row timelineIndex at the
 * x of its start (time 0 at [S], [N] pixels per millisecond) and as wide as it lasts. A long
 * press starts a drag ([T]) that moves an effect between rows and along the time, or stretches
 * it by its pointers; the rows scroll up and down when there are more than show at once.
 *
 * A new list is shown by setting [L] and posting [U], which lays the views out again.
 */
class TimelineEffectsContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /** Receives the selection, the drags and the scroll of the effects. */
    @JvmField
    var u: TimelineStateAccess? = null

    var actionCallback: TimelineStateAccess?
        get() = u
        set(value) {
            u = value
        }

    lateinit var timelineViewProvider: EffectRenderer

    /** The effects shown; set it, then post [U]. */
    @JvmField
    var L: List<TimelineItem> = emptyList()

    /** Lays the effects out again and reports whether the rows can scroll (TaskDispatcher 18). */
    @JvmField
    val U = TaskDispatcher(this, 18)

    /** The time scale in pixels per millisecond; 0 until the strip's scale is known. */
    @JvmField
    var N = 0.0

    /** The x of time 0: the strip's start offset. */
    @JvmField
    var S = 0

    /** The number of rows. */
    @JvmField
    var z = 1

    var timelineCount: Int
        get() = z
        set(value) {
            z = value
            requestLayout()
            post(U)
        }

    /** How many rows show at once; the others are reached by scrolling. */
    var maxVisibleTimelineCount = Int.MAX_VALUE
        set(value) {
            field = value
            requestLayout()
        }

    /** Whether a music effect may be dragged. */
    @JvmField
    var O = false

    /** When set, a dragged view that is not selected is handed to deleteEffect once dropped. */
    var selectAfterDrag = false

    /** A row's height and the space under it, in pixels. */
    @JvmField
    var D = resources.getDimensionPixelSize(AppR.dimen.timeline_overlay_height)

    @JvmField
    var E = resources.getDimensionPixelSize(AppR.dimen.timeline_effect_view_padding)

    /** The top of each row, by row index. */
    var C: Map<Int, Float> = emptyMap()

    /** The alpha of a dragged effect's colour, and the colour of a drop that can't be taken. */
    @JvmField
    var I = 128

    @JvmField
    var G = Color.RED

    /** Fraction of the width at each edge where a drag scrolls the timeline, and the step of each scroll. */
    @JvmField
    var J = 0.1f

    @JvmField
    var K = resources.getDimensionPixelSize(AppR.dimen.timeline_music_scroll_distance)

    /** The visible area on screen, where a drag's pointer is measured. */
    @JvmField
    val R = Rect()

    /** The x range that an effect may take: from time 0 to the end of the clips. */
    @JvmField
    var v = 0f..0f

    /** Scrolls the rows up and down; [a0] is set once the scroll has ended. */
    @JvmField
    val W = Scroller(context)

    @JvmField
    var a0 = true

    @JvmField
    val T = TimelineTouchDragHandler(TimelineDragListener(this))

    /** Where the effects' times stand among the clips. */
    val y: FrameRanges
        get() = TimelineEffects.timeline

    private val flingDetector = GestureDetector(context, TimelineGestureListener(this, 2))
    private var lastTouchY = 0f

    /** The height of count rows. */
    fun c(count: Int): Int = count * (D + E)

    /** Makes, updates and places the view of each effect of [L], and drops the views of the others. */
    fun g() {
        if (!::timelineViewProvider.isInitialized) {
            return
        }
        C = (0 until z).associateWith { c(it).toFloat() }
        v = S.toFloat()..(S + (u?.getDurationMs() ?: 0L) * N).toFloat()
        val views = (0 until childCount).map { getChildAt(it) }
        // An effect keeps its view across edits: views are matched by the effect's stable uuid.
        val uuids = L.map { it.stableUuid }
        views.filter { f(it)?.stableUuid !in uuids }.forEach { removeView(it) }
        L.forEach { effect ->
            val old = views.firstOrNull { f(it)?.stableUuid == effect.stableUuid }
            val view = old ?: timelineViewProvider.createView(context, effect, N).also {
                it.layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, D)
                it.setOnTouchListener(T)
                it.setOnLongClickListener(TimelineLongClickListener(this, 0))
                // A tap hands the effect to the receiver (CallbackAdapter kind 9).
                it.setOnClickListener { view -> CallbackAdapter(this, 9).invoke(view) }
                addView(it)
            }
            if (old != null) {
                timelineViewProvider.update(e(old), effect, f(old), N)
            }
            view.setTag(AppR.id.tag_timed_effect, effect)
            val color = timelineViewProvider.computeSize(context, effect, 255, false)
            e(view).setTag(AppR.id.tag_color_filter_color, color)
            l(color, e(view))
            view.layoutParams.width = (effect.effectDurationMs * N).roundToInt()
            view.x = (S + effect.startOnTimelineMs * N).toFloat()
            view.y = C[effect.timelineIndex.coerceIn(0, z - 1)] ?: 0f
            view.isSelected = u?.isEffectSelected(effect) == true
        }
        requestLayout()
    }

    /** Whether a drag's pointer is above the rows (the effect goes to the first row). */
    fun i(pointerY: Float): Boolean = pointerY < R.top

    /** Whether a drag's pointer is under the rows (the effect goes past the last row). */
    fun h(pointerY: Float): Boolean = pointerY > R.bottom

    /** The x that a moved effect takes: within [range], its whole width inside. */
    fun k(view: View, x: Float, range: ClosedFloatingPointRange<Float>): Float =
        x.coerceIn(range.start, (range.endInclusive - e(view).width).coerceAtLeast(range.start))

    /** Stretches an effect by its left pointer: its start moves by dx, its end stays. */
    fun n(dx: Int, view: View) {
        val content = e(view)
        val right = view.x + content.width
        val x = (view.x + dx).coerceIn(v.start, (right - minWidth()).coerceAtLeast(v.start))
        content.layoutParams.width = (right - x).roundToInt()
        view.x = x
        content.requestLayout()
    }

    /** Stretches an effect by its right pointer: its end moves by dx, its start stays. */
    fun o(dx: Int, view: View) {
        val content = e(view)
        content.layoutParams.width =
            (content.width + dx).coerceIn(minWidth(), (v.endInclusive - view.x).roundToInt().coerceAtLeast(minWidth()))
        content.requestLayout()
    }

    /** Half a second: the shortest an effect can be made. */
    private fun minWidth(): Int = (MIN_EFFECT_MS * N).roundToInt()

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        getGlobalVisibleRect(R)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(measuredWidth, c(minOf(z, maxVisibleTimelineCount)))
    }

    override fun computeScroll() {
        if (W.computeScrollOffset()) {
            scrollTo(scrollX, W.currY.coerceIn(0, (c(z) - height).coerceAtLeast(0)))
            postInvalidateOnAnimation()
        } else if (!a0) {
            a0 = true
            post(U)
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        flingDetector.onTouchEvent(ev)
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            W.forceFinished(true)
            lastTouchY = ev.y
        }
        return !T.isDragging() && ev.actionMasked == MotionEvent.ACTION_MOVE && c(z) > height
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        flingDetector.onTouchEvent(event)
        if (event.actionMasked == MotionEvent.ACTION_MOVE) {
            scrollTo(scrollX, (scrollY + (lastTouchY - event.y).roundToInt()).coerceIn(0, (c(z) - height).coerceAtLeast(0)))
            a0 = false
            lastTouchY = event.y
        }
        return true
    }

    companion object {
        private const val MIN_EFFECT_MS = 500L

        /** Kept for the effect views' listeners, which name the class through it. */
        @JvmField
        val g0 = 0

        /**
         * Whether the dropped view can stay where it is: no other effect of its row covers any of
         * its time. A pointer above or under the rows makes a new row, which is always free.
         */
        @JvmStatic
        fun a(container: TimelineEffectsContainerView, view: View, pointerY: Float): Boolean {
            if (container.i(pointerY) || container.h(pointerY)) {
                return true
            }
            val start = view.x
            val end = view.x + e(view).width
            return (0 until container.childCount).map { container.getChildAt(it) }
                .filter { ViewFilter(view, 8).invoke(it) as Boolean && ViewFilter(view, 3).invoke(it) as Boolean }
                .none { it.x < end && it.x + e(it).width > start }
        }

        /** The row whose top is nearest to top. */
        @JvmStatic
        fun b(container: TimelineEffectsContainerView, top: Float): Int =
            (top / (container.D + container.E)).roundToInt().coerceIn(0, (container.z - 1).coerceAtLeast(0))

        /** The view that shows the effect: the content of a view with pointers, else the view itself. */
        @JvmStatic
        fun e(view: View): View = (view as? TimelinePointersView)?.contentView ?: view

        /** The effect that the view stands for. */
        @JvmStatic
        fun f(view: View): TimelineItem? = view.getTag(AppR.id.tag_timed_effect) as? TimelineItem

        /** Tints the view's background with color. */
        @JvmStatic
        fun l(color: Int, view: View) {
            view.background?.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
        }
    }
}
