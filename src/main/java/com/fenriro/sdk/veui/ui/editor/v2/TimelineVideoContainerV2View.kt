/*
 * Lays out a horizontal strip of video clips and the transition icons between them. Each clip is a
 * pointer view that wraps a labels layout, which wraps a video view whose width is the clip's
 * output duration times scale, in pixels per ms. setVideoPlaylist builds or reuses the views,
 * setThumbsMeta sets baseScale from the visible width once layout has settled, and setScale
 * multiplies baseScale for zoom; the last two end in relayoutRanges, which does nothing while
 * scale is 0. During a pointer drag, resizeVideoRange changes one clip's width and shifts the
 * other views, and dispatchDraw stops following the timeline's scroll position.
 */
package com.fenriro.sdk.veui.ui.editor.v2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.ParcelUuid
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.Scroller
import android.widget.TextView
import androidx.core.view.children
import androidx.core.view.doOnNextLayout
import app.editor.bridge.EditorDispatcher
import com.fenriro.sdk.ve.thumbs.ResultVideoThumbsMeta
import com.circliva.circliva.R
import com.google.android.gms.internal.play_billing.AppHelpers
import app.delegate.MultiTypeDelegate
import app.editor7.TimelineCallbackHolder
import app.firebase.Assertions
import app.firebase.CompositeDispatcher
import app.firebase.ModelHandler
import app.gesture.TapGestureHandler
import app.parcel.base.VideoRecordRange
import app.editor4.ThumbParams
import app.editor4.VideoPlaylist
import app.editor4.VideoPlaylistKt
import editor.timeline.SpeedMode
import editor.timeline.TimelineScaleListener
import editor.timeline.TimelineDragListener2
import editor.timeline.TimelineLabelsLayout
import editor.timeline.TimelineLongClickListener
import editor.timeline.TimelinePointersView
import editor.timeline.TimelineTouchDragHandler
import editor.timeline.TimelineVideoView
import app.effects.transition.TransitionData
import app.stories.SnackbarDuration
import app.video.TrackUtils
import app.editor.PositionedIconView
import kotlin.math.min
import kotlin.math.roundToInt

internal class TimelineVideoContainerV2View @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Only updateElevations reads this flag, together with selectedRange; bindRangeView marks a
     * clip as selected from selectedRange alone.
     */
    var hasSelection = false
    var selectedRange: VideoRecordRange? = null
    /**
     * Pixels per ms of output duration: each clip's width is outputDurationMs * scale, rounded. It
     * stays 0 until setThumbsMeta runs, and until then relayoutRanges returns early.
     */
    @JvmField
    var scale = 0.0
    /**
     * Scale at which the visible width covers the metadata's screen duration; setScale multiplies
     * this value, not the current scale.
     */
    private var baseScale = 0.0
    var useScaleFactor = false
    /**
     * Scale as last set by setThumbsMeta; when useScaleFactor is on, bindRangeView scales the
     * thumbnail images by scale / initialScale.
     */
    private var initialScale = 0.0
    /**
     * Clamped to 0..1 because it is read as a fraction of the screen.
     */
    @JvmField val edgeScrollFraction: Float
    @JvmField val scrollDistance: Int
    private val videoHeight: Int
    /**
     * Stays 0 until the first onSizeChanged computes it; later size changes keep the first value.
     */
    private var thumbnailHeight = 0
    private val cornerRadius: Float

    private val hasTimeLabels = true

    /**
     * Changing the flag coalesces relayouts: any pending layoutRunnable is removed before a new
     * one is posted, so several changes in one frame cause a single relayoutRanges.
     */
    var shouldSetThumbsParamsDirectly = false
        set(value) {
            field = value
            removeCallbacks(layoutRunnable)
            post(layoutRunnable)
            invalidate()
        }

    private val leftPointerRes: Int
    private val rightPointerRes: Int
    private val bgColor: Int

    private val transitionBackgroundRes: Int
    private val transitionIconViewSize: Int
    private val transitionIconImageSize: Int

    init {
        // Every attribute is read by index from the styleable array, with dimension or drawable
        // resources as defaults. The array is recycled once all fields are set.
        val array = context.obtainStyledAttributes(attrs, R.styleable.TimelineVideoContainerView)
        edgeScrollFraction = array.getFloat(24, 0.1F).coerceIn(0.0F, 1.0F)
        scrollDistance = array.getDimensionPixelOffset(
            22,
            context.resources.getDimensionPixelSize(R.dimen.timeline_music_scroll_distance)
        )
        videoHeight = array.getDimensionPixelSize(
            27,
            context.resources.getDimensionPixelSize(R.dimen.timeline_video_height_v2)
        )
        cornerRadius = array.getDimension(26, 0.0F)
        leftPointerRes = array.getResourceId(17, R.drawable.ic_timeline_left_pointer)
        rightPointerRes = array.getResourceId(18, R.drawable.ic_timeline_right_pointer)
        transitionBackgroundRes = array.getResourceId(13, R.drawable.bg_transition_icon)
        transitionIconViewSize = array.getDimensionPixelSize(
            15,
            context.resources.getDimensionPixelSize(R.dimen.timeline_transition_icon_view_size)
        )
        transitionIconImageSize = array.getDimensionPixelSize(
            14,
            context.resources.getDimensionPixelSize(R.dimen.timeline_transition_icon_image_size)
        )
        bgColor = array.getColor(20, -1)
        array.recycle()
        // The container consumes its own touches only while a drag is in progress; otherwise they
        // fall through.
        setOnTouchListener { _, _ -> dragController.isDragging() }
    }

    /**
     * Kept in playlist order; bindRangeView and resizeVideoRange derive each clip's x from the
     * clips that come before it in this list.
     */
    @JvmField
    var rangeViews: List<Pair<VideoRecordRange, TimelinePointersView>> = emptyList()
    /**
     * Rebuilt from scratch on every setVideoPlaylist; each icon is tied to the clip whose mediaId
     * equals its transition's right.
     */
    var transitionViews: List<Pair<TransitionData, PositionedIconView>> = emptyList()

    var timeLabelsVisible = true
    /**
     * One shared callback handed to every TimelineVideoView created in setVideoPlaylist.
     */
    private val thumbsCallback = EditorDispatcher(this, 6)

    var enableVideoSelectionElevation = true

    private val videoClickListener: (View) -> Unit = { v -> onVideoClicked(v) }

    private val videoLongClickListener = View.OnLongClickListener { v -> onVideoLongPressed(v) }

    private val transitionClickListener: (View) -> Unit = { v -> onTransitionClicked(v) }

    var actionCallback: TimelineCallbackHolder? = null

    /** The timeline that holds this strip, reached through its scale listener. */
    private val timelineContainer: TimelineContainerV2View?
        get() = (actionCallback as? TimelineScaleListener)?.layout as? TimelineContainerV2View

    /**
     * Posted rather than run directly, so that relayout happens after pending layout passes.
     */
    val layoutRunnable = Runnable { relayoutRanges() }

    // visible width of the container, used for the thumbnails crop
    private var measuredWidth = 0

    @JvmField
    var scrollOffset = 0

    @JvmField val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Advances the scroller by one step; invalidate asks for a redraw at the new offset. The
     * runnable does not repost itself.
     */
    private val scrollRunnable = Runnable {
        if (scroller.computeScrollOffset()) {
            invalidate()
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        // While a view is dragged, x is left alone, so the shifts made in resizeVideoRange,
        // including the container's own x, stay visible.
        if (dragController.dragTarget == null) {
            // follow the scroll position while nothing is dragged
            val position = timelineContainer?.scrollPosition ?: 0
            x = -position.toFloat()
            scrollOffset = position
        }
        super.dispatchDraw(canvas)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // The result of super is ignored, so this container always claims the gesture and keeps
        // receiving its later events.
        super.dispatchTouchEvent(ev)
        return true
    }

    /**
     * Walks the icons in list order. Each icon whose x falls inside the previous icon's span drops
     * one step below the current elevation, but never below 4. For example, with 4 transitions the
     * step is 1: a second icon that overlaps the first gets 7, and a third that overlaps the
     * second gets 6. Elevation is never raised again, so later icons keep the lowered value. With
     * no transitions, the division yields infinity but the loop does not run.
     */
    private fun updateElevations() {
        val maxElevation = 8F
        val minElevation = 4F
        val transitionCount = transitionViews.size.toFloat()
        val elevationStep = (maxElevation-minElevation)/transitionCount
        var prevBounds = 0F..0F
        var elevation = maxElevation
        transitionViews.forEach { (td, view) ->
            val leftSelected = td.left == selectedRange?.mediaId && hasSelection
            val rightSelected = td.right == selectedRange?.mediaId && hasSelection
            val visible = transitionsEnabled && !leftSelected && !rightSelected
            positionTransition(view, td, visible)

            if (view.x in prevBounds) {
                // bounds intersection detected, lower elevation
                elevation = kotlin.math.max(elevation-elevationStep, 4F)
            }
            view.elevation = elevation
            val start = view.x
            val end = view.x + view.width
            prevBounds = start..end
        }
    }

    /**
     * Rebinds every clip, so widths, x positions, labels and pointer states follow the current
     * scale, then repositions the transition icons.
     */
    private fun relayoutRanges() {
        if (scale == 0.0) {
            return
        }

        rangeViews.forEach { (range, view) ->
            bindRangeView(view, range)
            view.updatePointerStates(range)
        }

        if (hasTimeLabels) {
            updateElevations()
        }
    }

    /**
     * Sum of all clip widths. The clip being dragged counts at its live layout width, because
     * resizeVideoRange changes that width without changing its range.
     */
    val maxWidth: Int
        get() {
            var total = 0
            rangeViews.forEach { (range, view) ->
                val vew = if (dragController.dragTarget?.id == view.id) {
                    findVideoTimelineView(view)!!.layoutParams.width
                } else {
                    (range.outputDurationMs * scale).roundToInt()
                }
                total += vew
            }
            return total
        }

    /**
     * Sum of the clips' output durations; 0 when there are no clips.
     */
    fun getTotalDurationMs(): Long {
        var total = 0L
        rangeViews.forEach { (range, _) ->
            total += range.outputDurationMs
        }
        return total
    }

    /**
     * Asks the timeline callback for thumbnails that match the current geometry. For example, if
     * baseScale is 0.1 and scale is 0.3, pinchDiff is 3.0. A measuredWidth of 1080 with
     * thumbnailHeight 100 gives a cropCoeff of 10.8. Both are double divisions, so a
     * thumbnailHeight of 0 produces infinity, not an exception.
     */
    fun reportLayout() {
        // 1.0 when no pinch zoom was applied yet
        val pinchDiff = if (baseScale == 0.0) 1.0 else scale / baseScale
        val cropCoeff = measuredWidth.toDouble() / thumbnailHeight
        if (actionCallback != null) {
            timelineContainer?.actionCallback?.applyFilter(
                ThumbParams(thumbnailHeight, videoHeight, cropCoeff, pinchDiff)
            )
        }
    }

    /**
     * The tag set here is what getVideoRangeTag reads back in clicks and resizes. x is the
     * timeline's start offset plus the rounded widths of all clips before this one in rangeViews;
     * it is 0 for the first clip.
     */
    private fun bindRangeView(view: View, range: VideoRecordRange) {
        view.setTag(R.id.tag_video_range, range)
        // Recorded for the drag listener, which reads lastStartOffset.
        val startOffset = (timelineContainer?.startOffset ?: 0).also { lastStartOffset = it }

        var offset = 0
        rangeViews.takeWhile { it.first.mediaId != range.mediaId }.forEach { (range, _) ->
            offset += (range.outputDurationMs * scale).roundToInt()
        }

        val videoView = findVideoTimelineView(view)!!
        val width = (range.outputDurationMs * scale).roundToInt()
        val speed = range.speed
        TrackUtils.describeTrack(range)

        (videoView.layoutParams as FrameLayout.LayoutParams).apply {
            this.width = width
            videoView.layoutParams = this
            // leftOffsetWidth is the width of the source part before playFromMs at this scale. For
            // example, with playFromMs 2000, scale 0.1 and an effective speed of 2, it is 100 px.
            if (shouldSetThumbsParamsDirectly) {
                videoView.setThumbsRotation(range.rotation)
                videoView.leftOffsetWidth = range.playFromMs * scale / range.getEffectiveSpeed()
            }
            videoView.setImageScaleFactor(
                if (useScaleFactor) scale / initialScale else 1.0
            )
        }
        view.x = (startOffset + offset).toFloat()
        view.isSelected = range.mediaId == selectedRange?.mediaId

        findTimeLabel(view)?.apply {
            // The time label shows the clip's formatted output duration, and only for the selected
            // clip when time labels are visible.
            text = if (actionCallback != null) {
                val durationMs = range.outputDurationMs
                timelineContainer?.actionCallback?.formatTime(durationMs) ?: ""
            } else {
                null
            }

            if (hasTimeLabels) {
                visibility = if (timeLabelsVisible && view.isSelected) View.VISIBLE else View.GONE
            }
        }
        findSpeedLabel(view)?.apply {
            // A speed of 1.5 shows "1.5x"; a speed of exactly 1 hides the label.
            text = "${speed}x"
            visibility = if (speed == 1f) GONE else VISIBLE
        }

        // The selected clip is raised above the others (10 against 2), though still below the
        // icons, whose elevation is 4 to 8.
        view.elevation = if (view.isSelected) 10f else 2f

    }

    /**
     * Centers the icon on the left edge of its right clip, both horizontally and vertically. If no
     * clip matches transition.right, the position is left unchanged but visibility is still
     * applied. INVISIBLE keeps the icon's space in layout.
     */
    private fun positionTransition(iconView: PositionedIconView, transition: TransitionData, shown: Boolean) {
        val right = rangeViews.firstOrNull { getVideoRangeTag(it.second)?.mediaId == transition.right }?.second
        if (right != null) {
            iconView.x = right.x - iconView.width/2
            iconView.y = right.y + (right.height-iconView.height)/2
            iconView.isActivated = transition.available
        }
        iconView.visibility = if (shown) View.VISIBLE else View.INVISIBLE
    }

    private var enableVideoClick = true

    private val zoomController = TapGestureHandler(MultiTypeDelegate(this))

    /** While false, the transition icons between the clips are hidden. */
    var transitionsEnabled = true
        set(value) {
            field = value
            updateElevations()
        }


    /**
     * A click on a clip view without a range tag is ignored; otherwise the clip's range is passed
     * to the timeline callback's addEffect.
     */
    private fun onVideoClicked(v: View) {
        val range = getVideoRangeTag(v) ?: return
        timelineContainer?.actionCallback?.addEffect(range)
    }

    @JvmField val scroller = Scroller(context, DecelerateInterpolator())

    var cachedWidth = 0

    private fun onVideoLongPressed(v: View): Boolean {
        // A disabled container does not consume the long press, so it is not handled here.
        if (!isEnabled) return false
        return TimelineLongClickListener(this, 2).onLongClick(v)
    }

    private fun onTransitionClicked(v: View) {
        // The icon's tag holds the TransitionData set in setVideoPlaylist; any other tag is
        // ignored.
        val td = (v as? PositionedIconView)?.tag as? TransitionData ?: return
        timelineContainer?.actionCallback?.setOverlay(td)
    }

    /**
     * Always returns false, so touches always reach the clip and icon views first.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (dragController.isDragging()) {
            super.onInterceptTouchEvent(ev)
        }
        return false
    }

    /**
     * Width is the right edge of the rightmost child that has a width, or the spec size if there
     * is none, plus the timeline's start offset, and never less than the screen width. Height is
     * never less than videoHeight. For example, children ending at 2000 with startOffset 540 on a
     * 1080 px screen give 2540, while the visible measuredWidth is 1080.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val hSpec = MeasureSpec.getSize(heightMeasureSpec)
        val minHeight = videoHeight
        val height = hSpec.coerceAtLeast(minHeight)
        val screenWidth = resources.displayMetrics.widthPixels

        val startOffset = timelineContainer?.startOffset ?: 0
        val width = children.mapNotNull { v ->
            // view could have been added but not laid out yet
            if (v.width == 0) return@mapNotNull null

            (v.x + v.width).toInt()
        }.maxOrNull()
            ?: MeasureSpec.getSize(widthMeasureSpec)

        // the container is never narrower than the screen
        val measured = (width + startOffset).coerceAtLeast(screenWidth)
        setMeasuredDimension(measured, height)

        measuredWidth = min(measured, screenWidth)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // Runs only once: thumbnailHeight is the callback's aspect ratio times videoHeight, or
        // 1.25 times it without a callback. A videoHeight of 80 with the default gives 100. The
        // clips are then centered vertically.
        if (thumbnailHeight == 0) {
            val aspectRation = timelineContainer?.actionCallback?.getAspectRatio() ?: 1.25F
            thumbnailHeight = (aspectRation * videoHeight).roundToInt()
            reportLayout()
            rangeViews.forEach { (_, view) -> view.y = (height-videoHeight)/2f }
        }
    }

    /**
     * The factor is relative to baseScale, not cumulative: with a base of 0.1, setScale(2f) gives
     * 0.2 however often it is called. Before setThumbsMeta, baseScale is 0, so scale stays 0 and
     * no relayout happens.
     */
    fun setScale(scale: Float) {
        this.scale = baseScale * scale
        actionCallback?.onTimeScaleChanged(this.scale)
        relayoutRanges()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // consume touches only while dragging
        if (dragController.isDragging()) {
            return true
        }
        return false
    }

    /**
     * Installed as the touch listener of every clip's pointer view; its isDragging and dragTarget
     * control touch handling and drawing in this container.
     */
    val dragController = TimelineTouchDragHandler(TimelineDragListener2(this, 1))

    @Suppress("LongMethod")
    fun resizeVideoRange(dragTarget: View, offset: Int): Int {
        val range = getVideoRangeTag(dragTarget) ?: run {
            // If this call returns, the resize is skipped and 0 is reported.
            ModelHandler.throwIllegalState("Video range is null!")
            return 0
        }
        val rangeId = range.mediaId
        val rangeView = findVideoTimelineView(dragTarget)!!
        val prevWidth = rangeView.layoutParams.width
        val callback = actionCallback
        val minDurationMs = timelineContainer?.actionCallback?.minVideoDurationMs() ?: 0L
        // Every resize keeps at least the callback's minimum duration at the current scale; it is
        // 0 when there is no callback.
        val minWidth = (minDurationMs * scale).toInt()
        val width = when ((dragTarget.getTag(R.id.tag_timeline_drag_mode) as SpeedMode?)) {
            // For example, with durationMs 10000, playFromMs 2000, speed 1 and scale 0.1, the
            // maximum is 800 px, so a 500 px clip dragged by +400 stops at 800. The maximum is
            // raised to minWidth if it would be smaller.
            SpeedMode.RIGHT_POINTER -> {
                // limited by the video part after playFromMs
                val originalWidth = (((range.durationMs - range.playFromMs) / range.getEffectiveSpeed())
                    .toLong() * scale).toInt()
                (rangeView.layoutParams.width + offset).coerceIn(
                    minWidth,
                    originalWidth.coerceAtLeast(minWidth)
                )
            }

            // The offset is negated because moving the left pointer left (negative offset) widens
            // the clip. The width can grow only up to playToMs at this scale.
            SpeedMode.LEFT_POINTER -> {
                val originalWidth = ((range.playToMs / range.getEffectiveSpeed()).toLong() * scale)
                    .toInt()
                    .coerceAtLeast(minWidth)
                val diff = offset * -1
                (rangeView.layoutParams.width + diff).coerceIn(minWidth, originalWidth)
            }

            else -> rangeView.width
        }

        (rangeView.layoutParams as FrameLayout.LayoutParams).apply {
            this.width = width
            rangeView.layoutParams = this
        }
        // The label is recomputed from the new pixel width, so it shows the duration the resize
        // would give.
        val durationMs = (width / scale).toLong()
        findTimeLabel(dragTarget)?.apply {
            text = if (callback != null) {
                timelineContainer?.actionCallback?.formatTime(durationMs) ?: ""
            } else {
                null
            }
        }

        return when ((dragTarget.getTag(R.id.tag_timeline_drag_mode) as SpeedMode?)) {
            SpeedMode.LEFT_POINTER -> {
                // The thumbs' left offset moves with the pointer but stays within
                // 0..maxLeftOffset, and clientDiff is the shift actually applied. For example,
                // with leftOffsetWidth 30 and offset -50, the result clamps to 0, so clientDiff is
                // -30 and the views move 30 px, not 50.
                val maxLeftOffset = (range.playToMs * scale / range.getEffectiveSpeed()).toInt()
                    .coerceAtLeast(minWidth) - minWidth
                val prevLeftOffset = rangeView.leftOffsetWidth
                // scroll the thumbs by the same amount the view was resized
                rangeView.leftOffsetWidth = rangeView.leftOffsetWidth + offset
                rangeView.leftOffsetWidth = rangeView.leftOffsetWidth.coerceIn(0.0, maxLeftOffset.toDouble())
                val clientDiff = (rangeView.leftOffsetWidth - prevLeftOffset).toInt()
                dragTarget.x += clientDiff.toFloat()

                // shift videos before
                rangeViews.takeWhile { it.first.mediaId != rangeId }.forEach { (_, view) ->
                    view.x += clientDiff.toFloat()
                }
                // shift transitions up to the one before this video
                val index = transitionViews.indexOfFirst { it.first.right == rangeId }
                // When no transition has this clip as its right, index is -1 and take(0) moves no
                // icons.
                transitionViews.take(index + 1).forEach { (_, view) ->
                    view.x += clientDiff.toFloat()
                }
                clientDiff
            }
            SpeedMode.RIGHT_POINTER -> {
                // Uses the clamped width change. For example, a diff of 20 moves earlier clips by
                // 10, later clips by 30, the container by 5 and the pointer by 10.
                val clientDiff = width - prevWidth
                // keep the resized video centered: shift views before by half, views after by 3/2
                rangeViews.takeWhile { it.first.mediaId != rangeId }.forEach { (_, view) ->
                    view.x += clientDiff / 2f
                }
                rangeViews.takeLastWhile { it.first.mediaId != rangeId }.forEach { (_, view) ->
                    view.x += clientDiff * 3f / 2
                }

                val index = transitionViews.indexOfFirst { it.first.right == rangeId }
                transitionViews.take(index + 1).forEach { (_, view) ->
                    view.x += clientDiff / 2f
                }
                // For the first clip, which no transition has as its right, no icon is in the
                // half-shift group above, and every icon moves by three halves here.
                transitionViews.takeLastWhile { it.first.right != rangeId }.forEach { (_, view) ->
                    view.x += clientDiff * 3f / 2
                }
                x += clientDiff / 4f

                // move pointers
                dragTarget.x += clientDiff / 2f
                clientDiff
            }
            else -> 0
        }
    }

    /**
     * Bitmaps are matched to clips by mediaId; a clip with no entry gets an empty list.
     */
    fun setThumbs(thumbs: Map<ParcelUuid, List<Bitmap>>) {
        rangeViews.forEach { (range, view) ->
            val bitmaps: List<Bitmap> = thumbs[range.mediaId] ?: emptyList()
            findVideoTimelineView(view)!!.setThumbs(bitmaps)
        }
    }

    fun setThumbsMeta(metadata: ResultVideoThumbsMeta) {
        // Until the view is laid out with no layout pending, measuredWidth is not final. In that
        // case the call is repeated once after the next layout.
        if (isLaidOut && !isLayoutRequested) {
            // check if this view is completely settled and ready to obtain length
            val prevBaseScale = baseScale
            // baseScale fits measuredWidth to metadata.durationScreenScaleMicroSec. On later calls the zoom ratio is kept.
            // For example, a previous base of 0.1 with scale 0.2 and a new base of 0.05 gives
            // scale 0.1, still twice the base.
            baseScale = measuredWidth.toDouble() / (metadata.durationScreenScaleMicroSec / 1_000L)
            scale = if (prevBaseScale == 0.0) {
                baseScale
            } else {
                // rescale based on zoom
                baseScale / prevBaseScale * scale
            }
            initialScale = scale
            useScaleFactor = false
            // initialScale is reset to the new scale and useScaleFactor is turned off, so
            // thumbnails are drawn unscaled until zoom turns it back on.
            actionCallback?.onTimeScaleChanged(this.scale)
            relayoutRanges()
        } else {
            doOnNextLayout { setThumbsMeta(metadata) }
        }
    }

    fun setVideoPlaylist(playlist: VideoPlaylist) {
        val newKeys = playlist.videos.map { it.mediaId }
        val prevKeys = rangeViews.map {
            it.first.mediaId
        }
        // True only if there were clips before and a clip already present, whose speed can change,
        // now has a different speed; new clips never count.
        val hasPlaylistChange = prevKeys.isNotEmpty() && playlist.videos.any {
            val prevRange = rangeViews.firstOrNull { range -> range.first.mediaId == it.mediaId }?.first ?: return@any false
            it.canChangeSpeed && it.speed != prevRange.speed
        }
        playlist.describePlaylist()
        // Views of clips missing from the new playlist are removed before rangeViews is replaced.
        rangeViews.filter { !newKeys.contains(it.first.mediaId) }.forEach { (_, rangeView) ->
            removeView(rangeView)
        }
        rangeViews = playlist.videos.map { range ->
            val pair = rangeViews.firstOrNull { it.first.mediaId == range.mediaId }
            if (pair != null) {
                TrackUtils.describeTrack(range)
                // An existing clip keeps its view; only the range is replaced, so thumbnails and
                // listeners carry over.
                pair.copy(first = range)
            } else {
                // A new clip is built as a TimelineVideoView inside a TimelineLabelsLayout inside
                // a TimelinePointersView, which is the nesting the companion finders unwrap.
                val view = TimelineVideoView(context).apply {
                    id = View.generateViewId()
                    layoutParams = ViewGroup.LayoutParams(
                        (range.outputDurationMs * scale).roundToInt(),
                        videoHeight
                    )
                    setBgColor(bgColor)
                    setCornerRadius(cornerRadius)
                    setActionCallback(thumbsCallback)
                }.let { tlView ->
                    TimelineLabelsLayout(context).apply {
                        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, videoHeight)
                        addView(tlView)
                        addLabels(true)
                        foreground = context.getDrawable(R.drawable.bg_selectable_video_timeline)
                    }
                }.let { labelLayout ->
                    TimelinePointersView(
                        leftPointerRes,
                        rightPointerRes,
                        labelLayout,
                        context,
                        true
                    ).apply {
                        id = View.generateViewId()
                        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        AppHelpers.setThrottledOnClickListener(this, SnackbarDuration.SHORT, videoClickListener)
                        setOnTouchListener(dragController)
                        setOnLongClickListener(videoLongClickListener)
                    }
                }
                // Vertical centering needs the container's height, so if layout is not settled it
                // waits for the clip view's next layout.
                if (view.isLaidOut && !view.isLayoutRequested) {
                    view.y = (height - videoHeight).toFloat()/2
                } else {
                    view.doOnNextLayout {
                        view.y = (height - videoHeight).toFloat()/2
                    }
                }
                bindRangeView(view, range)
                addView(view)
                range to view
            }
        }

        if (hasTimeLabels) {
            // All transition icons are replaced on every call. They are added after the clips, so
            // they are later in child order.
            val transitions = playlist.transitions
            Log.d("VEV2TimelineVideoContainer", "Add transition views = $transitions")
            transitionViews.forEach { (_, view) ->
                removeView(view)
            }
            transitionViews = transitions.map { td ->
                val pView = PositionedIconView(context).apply {
                    id = View.generateViewId()
                    tag = td
                    layoutParams = LayoutParams(transitionIconViewSize, transitionIconViewSize)
                    background = context.getDrawable(transitionBackgroundRes)
                    setIconSize(transitionIconImageSize)
                    setIcon(td.provider.iconRes)
                    AppHelpers.setThrottledOnClickListener(this, SnackbarDuration.SHORT, transitionClickListener)
                }
                // The icon is positioned hidden while its width is still 0; a later relayout
                // re-centers it and applies visibility.
                positionTransition(pView, td, shown = false)
                // This later setIcon call picks the icon by whether td.uri is Uri.EMPTY.
                pView.setIcon(if (td.uri == Uri.EMPTY) R.drawable.ic_transition_empty else R.drawable.ic_transition_on)
                addView(pView)
                td to pView
            }
        }

        // A speed change, once thumbnail sizes are known, requests new thumbnails through
        // reportLayout; otherwise one relayout is posted.
        val hasDurationChange = hasPlaylistChange && thumbnailHeight != 0
        if (hasDurationChange) {
            reportLayout()
        } else {
            removeCallbacks(layoutRunnable)
            post(layoutRunnable)
            invalidate()
        }
    }

    /*
     * The strip's drag state as fields, under the names by which dragController's callback (TimelineDragListener2, mode 1)
     * reads them: the pixels per ms (scale), the scroll position (scrollOffset), the clips with their views (rangeViews), the timeline's start
     * offset at the last layout (lastStartOffset), the handler and scroller of the edge scroll (mainHandler, scroller) and the screen width (screenWidth). edgeScrollFinished is
     * the resize pause: an edge scroll clears it, and edgeScrollStepRunnable, which the drag posts meanwhile, takes the scroll a step and lifts
     * the pause once the scroller has finished. The edge zone and scroll step are edgeScrollFraction and scrollDistance.
     */
    @JvmField var lastStartOffset = 0
    @JvmField val screenWidth: Float = resources.displayMetrics.widthPixels.toFloat()
    @JvmField var edgeScrollFinished = true
    /**
     * The scroller is stepped on every run, and edgeScrollFinished is taken from the scroller
     * after that step.
     */
    @JvmField val edgeScrollStepRunnable = Runnable {
        scrollRunnable.run()
        edgeScrollFinished = scroller.isFinished
    }

    companion object {
        /**
         * Reads the range tag that bindRangeView stores; it gives null for views that are not
         * clips.
         */
        @JvmStatic fun getVideoRangeTag(view: View) : VideoRecordRange? = view.getTag(R.id.tag_video_range) as? VideoRecordRange

        /**
         * Unwraps the nesting pointer view, labels layout, video view. Any other view type is
         * reported through Assertions and gives null.
         */
        @JvmStatic fun findVideoTimelineView(v: View) : TimelineVideoView? =
            when (v) {
                is TimelinePointersView -> findVideoTimelineView(v.contentView)
                is TimelineVideoView -> v
                is TimelineLabelsLayout -> v.getVideoTimelineView()
                else -> {
                    Assertions.throwIllegalArgumentMessage("Not found")
                    null
                }
            }

        /**
         * Finds the speed label through the same nesting; a TextView passed in is returned as is.
         */
        private fun findSpeedLabel(v: View) : TextView? {
            return when (v) {
                is TimelinePointersView -> findSpeedLabel(v.contentView)
                is TextView -> v
                is TimelineLabelsLayout -> v.speedLabelView
                else -> null
            }
        }

        /**
         * Finds the duration label the same way as findSpeedLabel.
         */
        private fun findTimeLabel(v: View) : TextView? {
            return when (v) {
                is TimelinePointersView -> findTimeLabel(v.contentView)
                is TextView -> v
                is TimelineLabelsLayout -> v.timeLabelView
                else -> null
            }
        }
    }

}

// VideoPlaylistKt's playlist summary (a Java static) in the receiver form that setVideoPlaylist calls.
private fun VideoPlaylist.describePlaylist(): String = VideoPlaylistKt.describePlaylist(this)
