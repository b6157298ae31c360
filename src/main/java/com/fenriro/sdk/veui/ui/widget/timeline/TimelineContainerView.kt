package com.fenriro.sdk.veui.ui.widget.timeline

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.ParcelUuid
import android.util.AttributeSet
import android.util.Range
import android.view.LayoutInflater
import android.view.MotionEvent
import androidx.core.view.isVisible
import app.parcel.base.VideoRecordRange
import bindings.TimelineContainerBinding
import app.editor9.EffectRenderer
import com.fenriro.sdk.ve.thumbs.ResultVideoThumbsMeta
import com.google.android.gms.internal.play_billing.AppHelpers
import editor.timeline.ChangeObserver
import editor.timeline.TimelineActionCallback
import editor.timeline.TimelineStateAccess
import editor.timeline.TimelinePlaybackAction
import editor.timeline.TimelineScaleListener
import timeline.TimelineMode
import kotlin.math.roundToInt
import kotlin.reflect.KProperty

/**
 * The first editor's timeline (the timeline effect editor, the music editor and the trimmer): the
 * clips' strip with the row of second labels above it, the effects' rows under it and the total
 * duration label ([binding]). It scrolls and zooms as [TimelineScrollLayout] does, and tells [actionCallback] the
 * time that the scroll brings under the centre.
 *
 * [scrollPosition] is the scroll offset in pixels and [startOffset] the start offset, half the width, so that time 0 can
 * stand at the centre; the time scale, in pixels per millisecond, is read and set through [timeScaleOf] and
 * [applyTimeScale].
 */
class TimelineContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : TimelineScrollLayout(context, attrs, defStyleAttr, 1, 0) {

    @JvmField
    val binding: TimelineContainerBinding = TimelineContainerBinding.inflate(LayoutInflater.from(context), this)

    /** Receives the seeks, selections, drags and zooms of the timeline. */
    @JvmField
    var actionCallback: TimelineActionCallback? = null

    var mode = TimelineMode.MULTI
        set(value) {
            field = value
            initViews()
        }

    /** The clips' strip, whose settings ([TimelineVideoContainerView.params]) the owner sets. */
    val timelineView: TimelineVideoContainerView
        get() = binding.timelineVideoContainer

    /** Told the position of the clip that a tap on the strip selects (the trimmer's selectClip). */
    private var clipSelectedCallback: ((Int) -> Unit)? = null

    /** The trimmed part in ms of the timeline, framed by the single view as the strip scrolls and zooms. */
    private var trimRange: Range<Long>? = null

    /** While false, touches pass through the timeline untouched (a voice recording runs). */
    var enabledTouch = true

    private var timeScale: Any? by ChangeObserver(this)

    /** Scroll offset in pixels: the time at the centre is scrollPosition divided by the scale. */
    @JvmField
    var scrollPosition = 0

    /** Start offset: half the width, kept clear before the first clip and after the last. */
    @JvmField
    var startOffset = 0

    init {
        // The strip reports its time scale through the container's listener.
        binding.timelineVideoContainer.actionCallback = TimelineScaleListener(this, binding, 0)
        // A tap beside the clips clears the selection.
        AppHelpers.setOnClickListener(this, TimelinePlaybackAction(this, 1))
    }

    /** The timeline's callback; where it also takes the effects' rows' calls, the rows get it (their receiver, [binding]'s timelineEffectsContainer). */
    fun setActionCallback(callback: TimelineActionCallback?) {
        actionCallback = callback
        binding.timelineEffectsContainer.actionCallback = callback as? TimelineStateAccess
    }

    /** The trimmer's callback, told the position of each clip that a tap selects. */
    fun setActionCallback(callback: (Int) -> Unit) {
        clipSelectedCallback = callback
    }

    /** A tap selected a clip of the strip (TimelineActionListener): the position callback gets its index. */
    fun notifyClipSelected(range: VideoRecordRange) {
        val index = binding.timelineVideoContainer.rangeViewPairs.indexOfFirst { it.first.mediaId == range.mediaId }
        if (index >= 0) clipSelectedCallback?.invoke(index)
    }

    /** Shows the add-video button at the end of the strip when the gallery can add clips. */
    fun setSupportsGallery(supports: Boolean) {
        binding.trimmerAddVideoButton.isVisible = supports
    }

    /** Whether the strip sets each clip's thumbs rotation and start offset itself as it lays the clips out. */
    fun setShouldSetThumbsParamsDirectly(directly: Boolean) {
        binding.timelineVideoContainer.shouldSetThumbsParamsDirectly = directly
    }

    /**
     * Lays the views out for the mode: the frame of the part in play shows while one clip shows
     * (SINGLE), and the strip lays its clips out again.
     */
    fun initViews() {
        binding.timelineSingleView.isVisible = mode == TimelineMode.SINGLE
        binding.timelineSingleView.invalidate()
        binding.timelineVideoContainer.refreshItemLayout()
    }

    /** The trimmed part of the timeline, in ms: the single view frames it. */
    fun setTrimRange(range: Range<Long>) {
        trimRange = range
        invalidate()
    }

    /** Shows the video's volume (the music editor's volume, as a percent) on the timeline. */
    fun setVideoVolumeString(text: String) {
        binding.timelineVolumeLabel.text = text
        binding.timelineVolumeLabel.isVisible = true
    }

    /** How many effect rows there are; the effects' rows are laid out for them. */
    fun setTimelineCount(count: Int) {
        binding.timelineEffectsContainer.timelineCount = count
    }

    /** How many effect rows show at once; the others are reached by scrolling the rows. */
    fun setMaxVisibleTimelineCount(count: Int) {
        binding.timelineEffectsContainer.maxVisibleTimelineCount = count
    }

    /** Makes the views that stand for the effects in their rows. */
    fun setTimelineViewProvider(provider: EffectRenderer) {
        binding.timelineEffectsContainer.timelineViewProvider = provider
    }

    /** Brings the scroll offset within the clips' present width and lays the second labels out again. */
    fun updateScroll() {
        scrollPosition = scrollPosition.coerceIn(0, maxScroll(this))
        binding.timelineTimeRuler.setTimeMsPerPixel(timeScaleOf(this))
        invalidate()
    }

    fun setThumbsMeta(meta: ResultVideoThumbsMeta) {
        binding.timelineVideoContainer.setThumbsMeta(meta)
    }

    fun setThumbs(thumbs: Map<ParcelUuid, List<Bitmap>>) {
        binding.timelineVideoContainer.setThumbs(thumbs)
    }

    /** Shows the playlist's clips and transitions (TrimmerEventHandler kind 4) on the strip. */
    fun setVideoRanges(videos: List<VideoRecordRange>, transitions: List<app.effects.transition.TransitionData>) {
        binding.timelineVideoContainer.setVideoRanges(videos, if (timelineView.params.transitionsEnabled) transitions else emptyList())
    }

    fun setSelectedRange(range: VideoRecordRange?) {
        binding.timelineVideoContainer.selectedRange = range
    }

    override var scrollOffset: Int
        get() = scrollPosition
        set(value) {
            scrollPosition = value
        }

    override val effectRows: TimelineEffectsContainerView
        get() = binding.timelineEffectsContainer

    override fun maxScrollOffset(): Int = maxScroll(this)

    override fun pixelsPerMs(): Double = timeScaleOf(this)

    override fun isStripDragging(): Boolean = binding.timelineVideoContainer.touchHelper.isDragging()

    override fun onScrolledTo(timeMs: Long) {
        actionCallback?.onSeek(timeMs, true)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        startOffset = w / 2
    }

    override fun dispatchDraw(canvas: Canvas) {
        // The strip follows scrollPosition by itself; the labels are moved with it.
        binding.timelineTimeRuler.translationX = -scrollPosition.toFloat()
        trimRange?.let { frameTrimRange(it) }
        super.dispatchDraw(canvas)
    }

    /** Time t stands at startOffset + t * scale - scrollPosition in the container: the single view's offsets frame the trimmed part there. */
    private fun frameTrimRange(range: Range<Long>) {
        val scale = (timeScale as? Number)?.toDouble() ?: return
        val start = (startOffset + range.lower * scale - scrollPosition).roundToInt().coerceAtLeast(0)
        val end = (width - (startOffset + range.upper * scale - scrollPosition)).roundToInt().coerceAtLeast(0)
        val single = binding.timelineSingleView
        if (single.startOffset != start || single.endOffset != end) {
            single.startOffset = start
            single.endOffset = end
            single.invalidate()
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = enabledTouch && super.onInterceptTouchEvent(ev)

    override fun onTouchEvent(event: MotionEvent): Boolean = enabledTouch && super.onTouchEvent(event)

    companion object {
        /** The delegated properties (the time scale). */
        @JvmField
        val delegatedProperties: Array<KProperty<*>> = arrayOf(TimelineContainerView::timeScale)

        /** Bounds of the pinch factor: from the scale that fits the clips up to ten times it. */
        @JvmField
        val pinchFactorRange: ClosedFloatingPointRange<Float> = 1f..10f

        /** The largest scroll offset, which brings the end of the clips to the centre. */
        @JvmStatic
        fun maxScroll(view: TimelineContainerView): Int = (view.binding.timelineVideoContainer.width - 2 * view.startOffset).coerceAtLeast(0)

        /** The time scale in pixels per millisecond. */
        @JvmStatic
        fun timeScaleOf(view: TimelineContainerView): Double = (view.timeScale as Number).toDouble()

        @JvmStatic
        fun applyTimeScale(view: TimelineContainerView, scale: Double) {
            view.timeScale = scale
            view.scaleEffectRows(scale)
        }
    }
}
