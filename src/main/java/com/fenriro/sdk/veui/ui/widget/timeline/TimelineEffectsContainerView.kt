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
 * The effects' rows under the first editor's clips' strip (TimelineContainerBinding.timelineEffectsContainer): each
 * effect of [effects] is a view made by [timelineViewProvider], standing in row timelineIndex at the
 * x of its start (time 0 at [startOffset], [pixelsPerMs] pixels per millisecond) and as wide as it lasts. A long
 * press starts a drag ([touchHelper]) that moves an effect between rows and along the time, or stretches
 * it by its pointers; the rows scroll up and down when there are more than show at once.
 *
 * A new list is shown by setting [effects] and posting [relayoutTask], which lays the views out again.
 */
class TimelineEffectsContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /** Receives the selection, the drags and the scroll of the effects. */
    @JvmField
    var actionCallback: TimelineStateAccess? = null

    lateinit var timelineViewProvider: EffectRenderer

    /** The effects shown; set it, then post [relayoutTask]. */
    @JvmField
    var effects: List<TimelineItem> = emptyList()

    /** Lays the effects out again and reports whether the rows can scroll (TaskDispatcher 18). */
    @JvmField
    val relayoutTask = TaskDispatcher(this, 18)

    /** The time scale in pixels per millisecond; 0 until the strip's scale is known. */
    @JvmField
    var pixelsPerMs = 0.0

    /** The x of time 0: the strip's start offset. */
    @JvmField
    var startOffset = 0

    /** The number of rows. */
    @JvmField
    var rowCount = 1

    var timelineCount: Int
        get() = rowCount
        set(value) {
            rowCount = value
            requestLayout()
            post(relayoutTask)
        }

    /** How many rows show at once; the others are reached by scrolling. */
    var maxVisibleTimelineCount = Int.MAX_VALUE
        set(value) {
            field = value
            requestLayout()
        }

    /** Whether a music effect may be dragged. */
    @JvmField
    var musicDragEnabled = false

    /** When set, a dragged view that is not selected is handed to deleteEffect once dropped. */
    var selectAfterDrag = false

    /** A row's height and the space under it, in pixels. */
    @JvmField
    var rowHeight = resources.getDimensionPixelSize(AppR.dimen.timeline_overlay_height)

    @JvmField
    var rowSpacing = resources.getDimensionPixelSize(AppR.dimen.timeline_effect_view_padding)

    /** The top of each row, by row index. */
    var rowTops: Map<Int, Float> = emptyMap()

    /** The alpha of a dragged effect's colour, and the colour of a drop that can't be taken. */
    @JvmField
    var dragAlpha = 128

    @JvmField
    var blockedColor = Color.RED

    /** Fraction of the width at each edge where a drag scrolls the timeline, and the step of each scroll. */
    @JvmField
    var edgeScrollFraction = 0.1f

    @JvmField
    var edgeScrollStep = resources.getDimensionPixelSize(AppR.dimen.timeline_music_scroll_distance)

    /** The visible area on screen, where a drag's pointer is measured. */
    @JvmField
    val visibleRect = Rect()

    /** The x range that an effect may take: from time 0 to the end of the clips. */
    @JvmField
    var effectXRange = 0f..0f

    /** Scrolls the rows up and down; [scrollFinished] is set once the scroll has ended. */
    @JvmField
    val scroller = Scroller(context)

    @JvmField
    var scrollFinished = true

    @JvmField
    val touchHelper = TimelineTouchDragHandler(TimelineDragListener(this))

    /** Where the effects' times stand among the clips. */
    val frameRanges: FrameRanges
        get() = TimelineEffects.timeline

    private val flingDetector = GestureDetector(context, TimelineGestureListener(this, 2))
    private var lastTouchY = 0f

    /** The height of count rows. */
    fun rowsHeight(count: Int): Int = count * (rowHeight + rowSpacing)

    /** Makes, updates and places the view of each effect of [effects], and drops the views of the others. */
    fun layoutEffects() {
        if (!::timelineViewProvider.isInitialized) {
            return
        }
        rowTops = (0 until rowCount).associateWith { rowsHeight(it).toFloat() }
        effectXRange = startOffset.toFloat()..(startOffset + (actionCallback?.getDurationMs() ?: 0L) * pixelsPerMs).toFloat()
        val views = (0 until childCount).map { getChildAt(it) }
        // An effect keeps its view across edits: views are matched by the effect's stable uuid.
        val uuids = effects.map { it.stableUuid }
        views.filter { effectOf(it)?.stableUuid !in uuids }.forEach { removeView(it) }
        effects.forEach { effect ->
            val old = views.firstOrNull { effectOf(it)?.stableUuid == effect.stableUuid }
            val view = old ?: timelineViewProvider.createView(context, effect, pixelsPerMs).also {
                it.layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, rowHeight)
                it.setOnTouchListener(touchHelper)
                it.setOnLongClickListener(TimelineLongClickListener(this, 0))
                // A tap hands the effect to the receiver (CallbackAdapter kind 9).
                it.setOnClickListener { view -> CallbackAdapter(this, 9).invoke(view) }
                addView(it)
            }
            if (old != null) {
                timelineViewProvider.update(effectView(old), effect, effectOf(old), pixelsPerMs)
            }
            view.setTag(AppR.id.tag_timed_effect, effect)
            val color = timelineViewProvider.computeSize(context, effect, 255, false)
            effectView(view).setTag(AppR.id.tag_color_filter_color, color)
            tint(color, effectView(view))
            view.layoutParams.width = (effect.effectDurationMs * pixelsPerMs).roundToInt()
            view.x = (startOffset + effect.startOnTimelineMs * pixelsPerMs).toFloat()
            view.y = rowTops[effect.timelineIndex.coerceIn(0, rowCount - 1)] ?: 0f
            view.isSelected = actionCallback?.isEffectSelected(effect) == true
        }
        requestLayout()
    }

    /** Whether a drag's pointer is above the rows (the effect goes to the first row). */
    fun isAboveRows(pointerY: Float): Boolean = pointerY < visibleRect.top

    /** Whether a drag's pointer is under the rows (the effect goes past the last row). */
    fun isBelowRows(pointerY: Float): Boolean = pointerY > visibleRect.bottom

    /** The x that a moved effect takes: within [range], its whole width inside. */
    fun clampX(view: View, x: Float, range: ClosedFloatingPointRange<Float>): Float =
        x.coerceIn(range.start, (range.endInclusive - effectView(view).width).coerceAtLeast(range.start))

    /** Stretches an effect by its left pointer: its start moves by dx, its end stays. */
    fun stretchStart(dx: Int, view: View) {
        val content = effectView(view)
        val right = view.x + content.width
        val x = (view.x + dx).coerceIn(effectXRange.start, (right - minWidth()).coerceAtLeast(effectXRange.start))
        content.layoutParams.width = (right - x).roundToInt()
        view.x = x
        content.requestLayout()
    }

    /** Stretches an effect by its right pointer: its end moves by dx, its start stays. */
    fun stretchEnd(dx: Int, view: View) {
        val content = effectView(view)
        content.layoutParams.width =
            (content.width + dx).coerceIn(minWidth(), (effectXRange.endInclusive - view.x).roundToInt().coerceAtLeast(minWidth()))
        content.requestLayout()
    }

    /** Half a second: the shortest an effect can be made. */
    private fun minWidth(): Int = (MIN_EFFECT_MS * pixelsPerMs).roundToInt()

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        getGlobalVisibleRect(visibleRect)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(measuredWidth, rowsHeight(minOf(rowCount, maxVisibleTimelineCount)))
    }

    override fun computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scrollX, scroller.currY.coerceIn(0, (rowsHeight(rowCount) - height).coerceAtLeast(0)))
            postInvalidateOnAnimation()
        } else if (!scrollFinished) {
            scrollFinished = true
            post(relayoutTask)
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        flingDetector.onTouchEvent(ev)
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            scroller.forceFinished(true)
            lastTouchY = ev.y
        }
        return !touchHelper.isDragging() && ev.actionMasked == MotionEvent.ACTION_MOVE && rowsHeight(rowCount) > height
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        flingDetector.onTouchEvent(event)
        if (event.actionMasked == MotionEvent.ACTION_MOVE) {
            scrollTo(scrollX, (scrollY + (lastTouchY - event.y).roundToInt()).coerceIn(0, (rowsHeight(rowCount) - height).coerceAtLeast(0)))
            scrollFinished = false
            lastTouchY = event.y
        }
        return true
    }

    companion object {
        private const val MIN_EFFECT_MS = 500L

        /**
         * Whether the dropped view can stay where it is: no other effect of its row covers any of
         * its time. A pointer above or under the rows makes a new row, which is always free.
         */
        @JvmStatic
        fun canDrop(container: TimelineEffectsContainerView, view: View, pointerY: Float): Boolean {
            if (container.isAboveRows(pointerY) || container.isBelowRows(pointerY)) {
                return true
            }
            val start = view.x
            val end = view.x + effectView(view).width
            return (0 until container.childCount).map { container.getChildAt(it) }
                .filter { ViewFilter(view, 8).invoke(it) as Boolean && ViewFilter(view, 3).invoke(it) as Boolean }
                .none { it.x < end && it.x + effectView(it).width > start }
        }

        /** The row whose top is nearest to top. */
        @JvmStatic
        fun nearestRow(container: TimelineEffectsContainerView, top: Float): Int =
            (top / (container.rowHeight + container.rowSpacing)).roundToInt().coerceIn(0, (container.rowCount - 1).coerceAtLeast(0))

        /** The view that shows the effect: the content of a view with pointers, else the view itself. */
        @JvmStatic
        fun effectView(view: View): View = (view as? TimelinePointersView)?.contentView ?: view

        /** The effect that the view stands for. */
        @JvmStatic
        fun effectOf(view: View): TimelineItem? = view.getTag(AppR.id.tag_timed_effect) as? TimelineItem

        /** Tints the view's background with color. */
        @JvmStatic
        fun tint(color: Int, view: View) {
            view.background?.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
        }
    }
}
