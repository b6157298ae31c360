/*
 * Lays out a horizontal strip of video clips and transition icons for a timeline, sizing each
 * clip's inner view as its duration in ms times a pixels-per-ms scale and placing clips end to end
 * after a start offset read from the owning TimelineContainerView. setThumbsMeta derives the base
 * scale from the viewport width that onMeasure stores, and setScale multiplies that base scale.
 * Both then call refreshItemLayout, which rebinds every clip view and places the transition icons.
 * setVideoRanges reconciles child views by media id before that relayout, and onSizeChanged
 * reports thumbnail parameters while thumbWidth is still zero. During a drag, the companion's
 * resizeVideoRange changes one clip's width and shifts the other views by the applied difference;
 * otherwise dispatchDraw keeps X in step with the owner's scroll position.
 */
package com.fenriro.sdk.veui.ui.widget.timeline

import adapter.MultiRoleAdapter
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.ParcelUuid
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.Scroller
import android.widget.TextView
import androidx.core.view.isVisible
import app.editor4.ThumbParams
import app.effects.transition.TransitionData
import app.gesture.TapGestureHandler
import app.parcel.base.VideoRecordRange
import com.fenriro.sdk.ve.thumbs.ResultVideoThumbsMeta
import com.circliva.circliva.R
import com.google.android.gms.internal.play_billing.AppHelpers
import app.dispatch.ActionDispatcher
import app.dispatch.TaskDispatcher
import editor.timeline.SpeedMode
import editor.timeline.TimelineActionListener
import editor.timeline.LoadState
import editor.timeline.TimelineDragListener2
import editor.timeline.TimelineLabelsLayout
import editor.timeline.TimelineLongClickListener
import editor.timeline.TimelinePointersView
import editor.timeline.TimelineScaleListener
import editor.timeline.TimelineTouchDragHandler
import editor.timeline.TimelineVideoView
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import app.tasks.TaskRunner
import androidx.core.view.children
import app.editor.LambdaDispatcher
import app.editor.OneShotLayoutAction
import app.editor.PipetteTouchListener
import app.editor.PositionedIconView

class TimelineVideoContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * edgeScrollStepRunnable advances this scroller and reads isFinished from it. The decelerate
     * interpolator makes its runs slow down toward their end.
     */
    @JvmField val scroller = Scroller(context, DecelerateInterpolator())
    private var initialized = true

    private val updateRunnable = ActionDispatcher(this, 9)
    /**
     * Installed as the click listener of every clip view that setVideoRanges creates.
     */
    private val invalidateRunnable = TimelineActionListener(this, 0)
    /**
     * Installed as the long-click listener of every clip view that setVideoRanges creates.
     */
    private val updateThumbsRunnable = TimelineLongClickListener(this, 1)
    /**
     * Installed as the click listener of every transition icon.
     */
    private val scrollRunnable = TimelineActionListener(this, 1)
    private val lazyMargin = TapGestureHandler(MultiRoleAdapter(this, 9))
    /**
     * dispatchDraw and getImageAreaRange read its dragTarget, and the touch overrides read
     * isDragging.
     */
    val touchHelper = TimelineTouchDragHandler(TimelineDragListener2(this, 0))
    /**
     * Posted again whenever selectedRange or shouldSetThumbsParamsDirectly is set.
     */
    private val selectionRunnable = TaskDispatcher(this, 19)

    fun setThumbsMeta(meta: ResultVideoThumbsMeta) {
        // viewportWidth is written in onMeasure, so the scale waits until a layout pass has run.
        // The listener repeats this call afterwards.
        if (!isLaidOut || isLayoutRequested) {
            // delay setting scale until the layout is measured
            addOnLayoutChangeListener(OneShotLayoutAction(5, this, meta))
            return
        }

        // Pixels per unit of time: viewport width divided by meta.durationScreenScaleMicroSec / 1000. For example, a 1080 px
        // viewport and a quotient of 60 give 18.
        val baseScale = viewportWidth / ((meta.durationScreenScaleMicroSec / 1000).toDouble())
        val oldBaseScale = this.baseScale
        this.baseScale = baseScale
        // The user's zoom relative to the fitted scale survives a new base. With an old base of
        // 18, a scale of 36 (2x) and a new base of 20, the scale becomes 40. On the first call the
        // old base is 0, so the scale takes the base directly.
        scale = if (oldBaseScale == 0.0) {
            baseScale
        } else {
            baseScale / oldBaseScale * scale
        }

        lastScale = scale
        // With the flag cleared, bindVideoView passes an image scale factor of 1.0.
        useScaleFactor = false

        // actionCallback must also implement TimelineScaleListener, or this cast throws.
        actionCallback?.let { (it as TimelineScaleListener).onTimeScaleChanged(scale) }
        refreshItemLayout()
    }

    /**
     * Declared as LoadState, but every use casts it to TimelineScaleListener and casts that
     * listener's layout to TimelineContainerView. A null value makes offsets and scroll position
     * fall back to 0 and the time labels fall back to empty text.
     */
    var actionCallback: LoadState? = null

    /**
     * The viewport width, scale, base scale, scale-factor flag and last scale, as fields that the one-shot layout listener
     * (OneShotLayoutAction kind 5, the delayed setThumbsMeta) reads and sets.
     */
    @JvmField
    var viewportWidth = 0
    @JvmField
    var scale = 0.0
    @JvmField
    var baseScale = 0.0
    /**
     * When true, bindVideoView passes scale / lastScale as the image scale factor instead of 1.0.
     */
    @JvmField
    var useScaleFactor = false
    /**
     * The scale recorded by the last setThumbsMeta call. setScale leaves it unchanged.
     */
    @JvmField
    var lastScale = 0.0
    /**
     * The height of each clip view and its labels frame. It is also the lower bound for this
     * view's measured height.
     */
    @JvmField var videoHeight = 0
    private var cornerRadius = 0f
    private var leftPointerRes = 0
    private var rightPointerRes = 0
    private var transitionIconSize = 0
    private var transitionIconImageSize = 0
    private var transitionIconBackgroundRes = 0

    /**
     * removeCallbacks before post means several assignments in one pass of the main loop still run
     * selectionRunnable only once.
     */
    var selectedRange: VideoRecordRange? = null
        set(range) {
            field = range
            removeCallbacks(selectionRunnable)
            post(selectionRunnable)
        }

    @JvmField var scrollOffset = 0
    /**
     * The list order is the strip order. bindVideoView places each clip after the summed widths of
     * the entries before it.
     */
    var rangeViewPairs: List<Pair<VideoRecordRange, TimelinePointersView>> = emptyList()

    /**
     * Rebuilt only while showTimeLabels is true. Each icon belongs to the clip whose media id
     * equals the transition's right.
     */
    var transitionViewPairs: List<Pair<TransitionData, PositionedIconView>> = emptyList()

    private val relayoutRunnable = TaskRunner(this, 10)
    @JvmField val handler = Handler(Looper.getMainLooper())

    /**
     * Gates the transition icons in setVideoRanges and refreshItemLayout. It also decides whether
     * time labels show only on the selected clip.
     */
    private var showTimeLabels = false
    @JvmField var fadeFraction = 0.1f //0-1
    /**
     * Zero until onSizeChanged computes it. A non-zero value stops that computation from running
     * again.
     */
    @JvmField var thumbWidth: Int = 0

    /**
     * When true, bindVideoView also pushes the thumbnail rotation and the left offset into each
     * clip view.
     */
    var shouldSetThumbsParamsDirectly = false
        set(value) {
            field = value
            removeCallbacks(selectionRunnable)
            post(selectionRunnable)
        }

    /** The settings that the owner sets before the clips come (TimelineContainerView.setVideoRanges reads them). */
    val params = TimelineVideoParams()

    private var anchorIndex = 0

    @JvmField var musicScrollDistance = 0

    private var accentColor: Int = Color.WHITE

    init {
        // Attributes are read by index from the styleable. The TypedArray has to be recycled once
        // all reads are done.
        context.obtainStyledAttributes(attrs, R.styleable.TimelineVideoContainerView).apply {
            // Values outside 0..1 are clamped, so 1.5 becomes 1.
            fadeFraction = getFloat(24, 0.1f)
                .coerceIn(0f, 1f)
            musicScrollDistance = getDimensionPixelOffset(
                22,
                context.resources.getDimensionPixelSize(R.dimen.timeline_music_scroll_distance)
            )
            videoHeight = kotlin.collections.Outlined.styledDimension(R.dimen.timeline_video_height, 27, context, this)
            cornerRadius = getDimension(26, 0f)
            leftPointerRes = getResourceId(17, R.drawable.ic_timeline_left_pointer)
            rightPointerRes = getResourceId(18, R.drawable.ic_timeline_right_pointer)
            transitionIconBackgroundRes = getResourceId(13, R.drawable.bg_transition_icon)
            transitionIconSize = kotlin.collections.Outlined.styledDimension(R.dimen.timeline_transition_icon_view_size, 15, context, this)
            transitionIconImageSize = kotlin.collections.Outlined.styledDimension(R.dimen.timeline_transition_icon_image_size, 14, context, this)
            accentColor = getColor(20, Color.WHITE)
            // Every attribute read must come before this line, because the TypedArray cannot be
            // used after recycle.
            recycle()
        }
        setOnTouchListener(PipetteTouchListener(this, 3))
    }

    /*
     * The strip's state as fields, under the names by which its Java listeners read them (TimelineDragListener2 mode 0,
     * TimelineLongClickListener, TimelinePinchListener, TimelineActionListener; the second editor's strip has the same):
     * actionCallback the callback, scrollOffset the scroll position, useScaleFactor the pinch's image scale flag, the viewport width (viewportWidth), the
     * pixels per ms (scale) and the fitted scale (baseScale) (above); the thumb width (thumbWidth) and the video height (videoHeight); the
     * drag handler (touchHelper); the edge scroll's handler and scroller (handler, scroller), its edge zone (fadeFraction) and step
     * (musicScrollDistance); the container's start offset at the last layout (lastStartOffset). edgeScrollFinished is the resize pause: an edge scroll clears it,
     * and edgeScrollStepRunnable, which the drag posts meanwhile, takes the scroll a step and lifts the pause once the scroller has finished.
     */
    @JvmField var lastStartOffset = 0
    @JvmField var edgeScrollFinished = true
    @JvmField val edgeScrollStepRunnable = Runnable {
        // invalidate runs only while computeScrollOffset reports that the scroll is still moving.
        if (scroller.computeScrollOffset()) {
            invalidate()
        }
        // The flag is read after the step, so it turns true on the same step in which the scroller
        // finishes.
        edgeScrollFinished = scroller.isFinished
    }


    /**
     * While nothing is dragged, the strip follows the owner's scrollPosition by shifting itself left by
     * that amount. During a drag X is left alone, so offsets applied by resizeVideoRange are not
     * overwritten.
     */
    override fun dispatchDraw(canvas: Canvas) {
        if (touchHelper.dragTarget == null) {
            // Falls back to 0 when no callback is set.
            val scrollPosition = actionCallback?.let {
                ((it as TimelineScaleListener).layout as TimelineContainerView).scrollPosition
            } ?: 0
            // For example, a scrollPosition of 300 sets x to -300, which moves the content left
            // under the viewport.
            setX(-(scrollPosition.toFloat()))
            scrollOffset = scrollPosition
        }
        super.dispatchDraw(canvas)
    }





    /**
     * The clips and transitions to show (the trimmer's playlist, through TimelineContainerView.setVideoRanges):
     * one strip view per clip, kept by media id so that a clip that stays keeps its view and
     * thumbnails, with its time label in a pointers frame; a tap selects it and a long press drags
     * it. While time labels show, one icon per transition is made again each time; a tap on it adds
     * the transition. The views are then laid out at the present scale.
     */
    fun setVideoRanges(videos: List<VideoRecordRange>, transitions: List<TransitionData>) {
        val newKeys = videos.map { it.mediaId }
        // Views whose media id no longer appears in the new list are removed from the layout.
        rangeViewPairs.filter { it.first.mediaId !in newKeys }.forEach { removeView(it.second) }
        rangeViewPairs = videos.map { range ->
            rangeViewPairs.firstOrNull { it.first.mediaId == range.mediaId }?.copy(first = range) ?: run {
                val videoView = TimelineVideoView(context).apply {
                    layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, videoHeight)
                    setCornerRadius(cornerRadius)
                }
                val labels = TimelineLabelsLayout(context).apply {
                    layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, videoHeight)
                    addView(videoView)
                    addLabels(false)
                }
                val view = TimelinePointersView(leftPointerRes, rightPointerRes, labels, context, true).apply {
                    id = View.generateViewId()
                    layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                    AppHelpers.setOnClickListener(this, invalidateRunnable)
                    setOnLongClickListener(updateThumbsRunnable)
                }
                // Centered on the current height. Before the first layout the height is 0, so this
                // y is negative until onSizeChanged recenters it.
                view.y = (height - videoHeight) / 2f
                // getVideoRange and resizeVideoRange read this tag, and bindVideoView rewrites it
                // on each layout.
                view.setTag(R.id.tag_video_range, range)
                addView(view)
                range to view
            }
        }
        if (showTimeLabels) {
            // All old icons are dropped, so transitions get fresh views on every call.
            transitionViewPairs.forEach { removeView(it.second) }
            transitionViewPairs = transitions.map { transition ->
                val icon = PositionedIconView(context).apply {
                    id = View.generateViewId()
                    tag = transition
                    layoutParams = LayoutParams(transitionIconSize, transitionIconSize)
                    background = context.getDrawable(transitionIconBackgroundRes)
                    setIconSize(transitionIconImageSize)
                    setIcon(transition.provider.iconRes)
                    AppHelpers.setOnClickListener(this, scrollRunnable)
                }
                // Hidden until refreshItemLayout places it on its clip's left edge.
                positionTransitionView(icon, transition, false)
                addView(icon)
                transition to icon
            }
        }
        // Placement runs first. requestLayout then lets onMeasure recompute the width from the new
        // children.
        refreshItemLayout()
        requestLayout()
    }

    fun refreshItemLayout() {
        // A zero scale means neither setThumbsMeta nor setScale has run yet, so there is nothing
        // to size.
        if (scale == 0.0) return

        for ((mediaRange, timelineView) in rangeViewPairs) {
            bindVideoView(timelineView, mediaRange)
        }

        if (showTimeLabels) {
            var zIndex = 8f
            // The total drop is spread over the icons. With 4 icons each step is 1, and the floor
            // is 4. With no icons the loop never runs, so the value is unused.
            val zChange = 4f / transitionViewPairs.size
            var prevXRange = 0f..0f
            for ((transition, view) in transitionViewPairs) {
                positionTransitionView(view, transition, true)

                // An icon that starts inside the previous icon's span sinks one step below it. For
                // icons at x 0, 30 and 60 with width 40, the elevations are 8, 7 and 6. The value
                // is not restored after a gap.
                if (view.x in prevXRange) {
                    zIndex = max(zIndex - zChange, 4f)
                }

                view.elevation = zIndex
                prevXRange = view.x..(view.x + view.width)
            }
        }
    }

    private fun bindVideoView(timelineView: View, mediaRange: VideoRecordRange) {
        timelineView.setTag(R.id.tag_video_range, mediaRange)

        val centerX = actionCallback?.let {
            ((it as TimelineScaleListener).layout as TimelineContainerView).startOffset
        } ?: 0
        lastStartOffset = centerX
        // The x position is the sum of the rounded widths of earlier clips. With durations of 1000
        // and 2000 ms at a scale of 0.05, the third clip starts at 150 plus the start offset.
        val startX = rangeViewPairs.takeWhile { it.first.mediaId != mediaRange.mediaId }
            .fold(0) { x, pair ->
                x + (pair.first.rangeDurationMs * scale).roundToInt()
            }

        // This throws for any view that is not a pointers, labels or video view.
        findVideoTimelineView(timelineView).apply {
            layoutParams.apply {
                // It rounds the same way as startX, so neighbouring clips meet with no gap.
                width = (mediaRange.rangeDurationMs * scale).roundToInt()
                // Reassigning layoutParams makes the view request a new layout with the changed
                // width.
                layoutParams = this
            }

            if (shouldSetThumbsParamsDirectly) {
                // set thumbs rotation and left offset directly
                setThumbsRotation(mediaRange.rotation)
                // The offset is in pixels. A playFromMs of 4000 at a scale of 0.05 gives 200.
                setLeftOffsetWidth(scale * mediaRange.playFromMs)
            }
            setImageScaleFactor(if (useScaleFactor) (scale / lastScale) else 1.0)
        }

        timelineView.x = centerX.toFloat() + startX

        // Selection is matched by media id, not by object identity.
        timelineView.isSelected = mediaRange.mediaId == selectedRange?.mediaId

        findTimeLabel(timelineView)?.apply {
            setText(actionCallback?.let {
                ((it as TimelineScaleListener).layout as TimelineContainerView).actionCallback
                    ?.formatTime(mediaRange.rangeDurationMs) ?: ""
            })
            // Visibility is touched only when labels are in use. Otherwise the label keeps
            // whatever state it already has.
            if (showTimeLabels) {
                isVisible = timelineView.isSelected
            }
        }

        // At 10, a selected clip sits above other clips (2) and above transition icons (4 to 8).
        timelineView.elevation = if (timelineView.isSelected) 10f else 2f
    }

    private fun positionTransitionView(view: PositionedIconView, transition: TransitionData, visible: Boolean) {
        // The icon goes with the clip on the right side of the transition.
        val timelineView =
            rangeViewPairs.firstOrNull { getVideoRange(it.second)?.mediaId == transition.right }?.second
        timelineView?.let {
            // The icon is centered on that clip's left edge. Before the icon is measured its width
            // is 0, so x equals the clip's x.
            view.x = timelineView.x - view.width / 2
            view.y = timelineView.y + (timelineView.height - view.height) / 2
            view.isActivated = transition.available
        }
        // Visibility is applied even when no matching clip exists. In that case the position stays
        // unchanged.
        view.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Returns the total pixel width of all clips. The clip being dragged counts with its live
     * layout width, which resizeVideoRange changes, rather than its duration times the scale.
     */
    fun getImageAreaRange(): Int {
        return rangeViewPairs.fold(0) { width, pair ->
            val viewWidth = when {
                touchHelper.dragTarget?.id == pair.second.id -> findVideoTimelineView(pair.second).layoutParams.width
                else -> (pair.first.rangeDurationMs * scale).roundToInt()
            }

            width + viewWidth
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (touchHelper.isDragging()) {
            super.onInterceptTouchEvent(ev)
        }
        // It never intercepts, so child views always receive the events.
        return false
    }

    /**
     * Events reaching this view are consumed only while a drag is in progress.
     */
    override fun onTouchEvent(ev: MotionEvent) = touchHelper.isDragging()

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        super.dispatchTouchEvent(ev)
        // Returning true claims the whole gesture, so the later move and up events keep arriving
        // here whatever the children return.
        return true
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // The height is never less than the clip height.
        val height = MeasureSpec.getSize(heightMeasureSpec).coerceAtLeast(videoHeight)

        val screenWidth = context.resources.displayMetrics.widthPixels
        val halfOfView = actionCallback?.let {
            ((it as TimelineScaleListener).layout as TimelineContainerView).startOffset
        } ?: 0
        // The largest value the mapper returns over the children, or null when there are none.
        val childrenRight = children.mapNotNull(LambdaDispatcher(12) as (View) -> Int?).maxOrNull()

        // The width is padded by the start offset and is at least one screen wide. A children
        // value of 2500, an offset of 540 and a screen width of 1080 give 3040.
        val width = ((childrenRight ?: MeasureSpec.getSize(widthMeasureSpec)) + halfOfView)
            .coerceAtLeast(screenWidth)

        setMeasuredDimension(width, height)

        // Capped at the screen width, so in that example it is 1080. setThumbsMeta divides by this
        // value.
        viewportWidth = min(width, screenWidth)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        if (thumbWidth == 0) {
            // The aspect ratio is 1.25 when no callback or ratio is available.
            val aspectRatio = actionCallback?.let {
                ((it as TimelineScaleListener).layout as TimelineContainerView).actionCallback?.aspectRatio
            } ?: 1.25f
            val thumbHeight = videoHeight.toFloat()
            // For example, a clip height of 80 gives a thumbnail width of 100.
            thumbWidth = (aspectRatio * thumbHeight).roundToInt()

            // The current zoom relative to the fitted scale, or 1 before a base scale exists.
            val scaleRatio = if (baseScale == 0.0) 1.0 else scale / baseScale
            // How many thumbnails fit across the viewport. 1080 / 100 gives 10.8.
            val spaceScale = viewportWidth.toDouble() / thumbWidth
            actionCallback?.let {
                val thumbParams = ThumbParams(thumbWidth, videoHeight, spaceScale, scaleRatio)
                ((it as TimelineScaleListener).layout as TimelineContainerView).actionCallback
                    ?.onTrimChanged(thumbParams)
            }

            rangeViewPairs.forEach {
                // Recenters clips made before this view had a height.
                it.second.setY((this.height - thumbHeight) / 2)
            }
        }
    }

    fun setThumbs(map: Map<ParcelUuid, List<Bitmap>>) {
        rangeViewPairs.forEach {
            // A clip with no entry in the map gets an empty thumbnail list.
            findVideoTimelineView(it.second).setThumbs(map.get(it.first.mediaId) ?: emptyList())
        }
    }

    fun setScale(scale: Float) {
        // The argument is a factor of the base scale. 2 with a base of 18 gives 36. lastScale and
        // useScaleFactor are left unchanged.
        this.scale = scale * baseScale
        actionCallback?.let { (it as TimelineScaleListener).onTimeScaleChanged(this.scale) }
        refreshItemLayout()
    }

    companion object {
        const val ZERO = 0

        @JvmStatic
        fun findVideoTimelineView(view: View): TimelineVideoView {
            return when (view) {
                is TimelinePointersView -> findVideoTimelineView(view.getContentView())
                is TimelineVideoView -> view
                is TimelineLabelsLayout -> view.getVideoTimelineView()
                else -> error("Not found")
            }
        }

        /**
         * Follows the same unwrapping as findVideoTimelineView but returns null instead of
         * throwing.
         */
        fun findTimeLabel(view: View): TextView? {
            return when (view) {
                is TimelinePointersView -> findTimeLabel(view.getContentView())
                is TextView -> view
                is TimelineLabelsLayout -> view.timeLabelView
                else -> null
            }
        }

        @JvmStatic
        fun getVideoRange(view: View): VideoRecordRange? {
            // The safe cast yields null when the tag is missing or holds another type.
            return view.getTag(R.id.tag_video_range) as? VideoRecordRange
        }

        /**
         * Resize video range and return apply offset, otherwise return 0
         */
        @JvmStatic
        fun resizeVideoRange(container: TimelineVideoContainerView, view: View, offset: Int): Int {
            val range = getVideoRange(view)
            if (range != null) {
                val mediaId = range.mediaId
                val rangeTimelineView = findVideoTimelineView(view)

                // The width floor is the owner's duration times the scale, or 0 without a
                // callback. 1000 ms at 0.05 gives 50 px.
                val minRangeWidth = (container.actionCallback?.let {
                    ((it as TimelineScaleListener).layout as TimelineContainerView).actionCallback?.duration
                } ?: 0L).let {
                    (it * container.scale).toInt()
                }

                val rangeWidth = rangeTimelineView.layoutParams.width

                // The drag mode tag selects the edge being dragged. Without a mode, the width
                // stays at the measured width.
                val newWidth = when ((view.getTag(R.id.tag_timeline_drag_mode) as SpeedMode?)) {
                    SpeedMode.LEFT_POINTER -> {
                        // Dragging the left pointer right (a positive offset) narrows the clip,
                        // capped at playToMs times the scale. A width of 200 and an offset of 30
                        // give 170.
                        val maxRangeWidth = (range.playToMs * container.scale).toInt().coerceAtLeast(minRangeWidth)
                        (rangeWidth + offset * -1).coerceIn(minRangeWidth, maxRangeWidth)
                    }
                    SpeedMode.RIGHT_POINTER -> {
                        // Dragging the right pointer widens the clip, up to the media left after
                        // playFromMs.
                        val maxRangeWidth = (range.durationMs - range.playFromMs) * container.scale
                        (rangeWidth + offset)
                                .coerceIn(
                                minRangeWidth,
                                maxRangeWidth.toInt().coerceAtLeast(minRangeWidth)
                            )
                    }
                    else -> rangeTimelineView.width
                }

                rangeTimelineView.layoutParams.apply {
                    width = newWidth
                    rangeTimelineView.layoutParams = this
                }

                // The label shows the duration that the new width represents: newWidth / scale ms.
                findTimeLabel(view)?.text = container.actionCallback?.let {
                    ((it as TimelineScaleListener).layout as TimelineContainerView).actionCallback
                        ?.formatTime((newWidth / container.scale).toLong()) ?: ""
                }

                when ((view.getTag(R.id.tag_timeline_drag_mode) as SpeedMode?)) {
                    SpeedMode.LEFT_POINTER -> {
                        // Recomputes the same maximum as the first branch, so the offset range
                        // matches the width range.
                        val maxRangeWidth = (range.playToMs * container.scale).toInt().coerceAtLeast(minRangeWidth)
                        val maxOffsetWidth = (maxRangeWidth - minRangeWidth).toDouble()
                        val oldOffsetWidth = rangeTimelineView.getLeftOffsetWidth()
                        // The offset is kept between zero and the maximum, and sizeDiff is the shift
                        // actually applied. With offset 50, an old offset of 100 and a maximum of
                        // 120, the result is 120 and sizeDiff 20.
                        rangeTimelineView.setLeftOffsetWidth(rangeTimelineView.getLeftOffsetWidth() + offset)
                        rangeTimelineView.setLeftOffsetWidth(rangeTimelineView.getLeftOffsetWidth().coerceIn(0.0, maxOffsetWidth))
                        val sizeDiff = (rangeTimelineView.getLeftOffsetWidth() - oldOffsetWidth).toInt()
                        // The pointers view moves by the shift that was actually applied.
                        view.setX(view.getX() + sizeDiff)

                        // move others ranges
                        val rangeViewPairs = container.rangeViewPairs
                        // Every clip listed before the dragged one moves by the same shift.
                        val next = rangeViewPairs
                            .takeWhile { it.first.mediaId != mediaId }
                        for ((_, timelineView) in next) {
                            timelineView.setX(timelineView.getX() + sizeDiff)
                        }

                        val transitionViewPairs = container.transitionViewPairs
                        // If no transition has this clip on its right, the index is -1 and take(0)
                        // moves none.
                        val thisIndex = transitionViewPairs.indexOfFirst { it.first.right == mediaId }
                        for ((_, transition) in transitionViewPairs.take(thisIndex + 1)) {
                            transition.setX(transition.getX() + sizeDiff)
                        }
                        // The caller receives the applied shift, not the requested offset.
                        return sizeDiff
                    }
                    SpeedMode.RIGHT_POINTER -> {
                        // The width change after clamping.
                        val sizeDiff = newWidth - rangeWidth

                        val rangeViewPairs = container.rangeViewPairs
                        for ((_, timelineView) in rangeViewPairs.takeWhile { it.first.mediaId != mediaId }) {
                            // Earlier clips move by half the change. With a change of 20 they move
                            // 10.
                            val newX = timelineView.getX() + sizeDiff / 2f
                            timelineView.setX(newX)
                        }
                        // Clips after the dragged one move by one and a half times the change,
                        // which is 30 for a change of 20.
                        for ((_, timelineView) in rangeViewPairs.takeLastWhile { it.first.mediaId != mediaId }) {
                            val newX = timelineView.getX() + sizeDiff * 3f / 2
                            timelineView.setX(newX)
                        }

                        val transitionViewPairs = container.transitionViewPairs
                        val transitionRight = transitionViewPairs.indexOfFirst { it.first.right == mediaId }
                        // Transitions up to and including this clip's own transition move by half
                        // the change.
                        for ((_, transition) in transitionViewPairs.take(transitionRight + 1)) {
                            val newX = transition.getX() + sizeDiff / 2f
                            transition.setX(newX)
                        }
                        // Later transitions move by one and a half times the change. If none
                        // belongs to this clip, every transition moves that far.
                        for ((_, transition) in transitionViewPairs.takeLastWhile { it.first.right != mediaId }) {
                            val newX = transition.getX() + sizeDiff * 3f / 2
                            transition.setX(newX)
                        }
                        // The container moves by a quarter of the change and the dragged view by
                        // half, so a change of 20 gives 5 and 10.
                        container.setX(container.getX() + sizeDiff / 4f)
                        view.setX(view.getX() + sizeDiff / 2f)
                        return sizeDiff
                    }
                    else -> return 0
                }
            } else {
                // A view without a range tag cannot be resized, so the call throws.
                error("Video range is null!")
            }
        }
    }
}
