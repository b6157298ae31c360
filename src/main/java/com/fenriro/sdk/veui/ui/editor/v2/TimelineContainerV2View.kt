package com.fenriro.sdk.veui.ui.editor.v2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.ParcelUuid
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import app.editor4.VideoPlaylist
import app.editor7.TimelineClickAction
import app.editor7.TimelineSource
import app.gallery3.DurationFormatter
import bindings.TimelineV2Binding
import com.fenriro.sdk.ve.thumbs.ResultVideoThumbsMeta
import com.google.android.gms.internal.play_billing.AppHelpers
import com.fenriro.sdk.veui.ui.widget.timeline.TimelineEffectsContainerView
import com.fenriro.sdk.veui.ui.widget.timeline.TimelineScrollLayout
import app.editor9.EffectRenderer
import editor.timeline.ChangeObserver
import editor.timeline.SpeedMode
import editor.timeline.TimelineScaleListener
import org.koin.core.qualifier.named
import org.koin.java.KoinJavaComponent
import timeline.TimelineMode
import kotlin.math.roundToInt
import kotlin.math.roundToLong
import kotlin.reflect.KProperty

/**
 * The second editor's timeline (fragment_editor_v2): the clips' strip with the row of second
 * labels above it ([binding]). It scrolls and zooms as [TimelineScrollLayout] does, and tells
 * [actionCallback] the time that the scroll brings under the centre.
 *
 * [scrollPosition] is the scroll offset in pixels and [startOffset] the start offset, half the width, so that time 0 can
 * stand at the centre; the time scale, in pixels per millisecond, is read and set through [timeScaleOf] and
 * [applyTimeScale], and each change reports the duration that the width shows.
 */
class TimelineContainerV2View @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : TimelineScrollLayout(context, attrs, defStyleAttr, 3, 1) {

    val binding: TimelineV2Binding = TimelineV2Binding.inflate(LayoutInflater.from(context), this)

    /** The top row (second labels, the labels beside them), or the editor's message in its place (EditorFlowCollector). */
    @JvmField
    val header = app.ui.binding2.TimelineHeaderBinding(
        binding.timelineTimeRuler,
        findViewById(com.circliva.circliva.R.id.timelineHeaderStart),
        binding.timelineDurationLabel,
        findViewById<android.widget.TextView>(com.circliva.circliva.R.id.timelineHeaderMessage),
    )

    var actionCallback: TimelineSource? = null

    var mode = TimelineMode.MULTI

    private var timeScale: Any? by ChangeObserver(this)

    /** Scroll offset in pixels: the time at the centre is scrollPosition divided by the scale. */
    @JvmField
    var scrollPosition = 0

    /** Start offset: half the width, kept clear before the first clip and after the last. */
    @JvmField
    var startOffset = 0

    /** Formats the second labels. */
    @JvmField
    val durationFormatter: DurationFormatter =
        KoinJavaComponent.get(DurationFormatter::class.java, named("editorV2DurationFormatter"))

    /** In TRIM_VIDEO mode, the start of the trimmed part in ms; scaling keeps it at the left edge. */
    @JvmField
    var trimStartMs = 0L

    /** Whether the container takes touches: off while the timeline is dimmed (ActionDispatcher). */
    @JvmField
    var enabledTouch = true

    /** How the effect being dragged is moved (set while an effect drag runs). */
    @JvmField
    var dragMode: SpeedMode? = null

    /**
     * The player's position that the timeline centres on, in ms (the trim sheet opens at the
     * editor's position): setting it moves the centre there, as setPlayerPosition does.
     */
    var centerPositionMs: Long
        get() = if (timeScaleOf(this) == 0.0) 0L else (scrollPosition / timeScaleOf(this)).roundToLong()
        set(value) = setPlayerPosition(value)

    var shouldSetThumbsParamsDirectly: Boolean
        get() = binding.timelineVideoContainer.shouldSetThumbsParamsDirectly
        set(value) {
            binding.timelineVideoContainer.shouldSetThumbsParamsDirectly = value
        }

    /** The clips' whole output duration, in ms. */
    val durationMs: Long
        get() = binding.timelineVideoContainer.getTotalDurationMs()

    init {
        // The strip reports its time scale through the container's listener.
        binding.timelineVideoContainer.actionCallback = TimelineScaleListener(this, binding, 1)
        // A tap beside the clips clears the selection.
        AppHelpers.setOnClickListener(this, TimelineClickAction(this, 1))
    }

    /** Makes the views that stand for the effects in their rows. */
    fun setTimelineViewProvider(provider: EffectRenderer) {
        binding.timelineEffectsContainer.timelineViewProvider = provider
    }

    /** How many effect rows show at once; the others are reached by scrolling the rows. */
    fun setMaxVisibleTimelineCount(count: Int) {
        binding.timelineEffectsContainer.maxVisibleTimelineCount = count
    }

    /** The clips (and the transitions between them) that the strip shows. */
    fun setVideoPlaylist(playlist: VideoPlaylist) {
        binding.timelineVideoContainer.setVideoPlaylist(playlist)
    }

    /** Shows or hides the transition icons between the clips. */
    /** The thumbs' layout meta: the strip's base scale fits the screen's duration to the view. */
    fun setThumbsMeta(meta: ResultVideoThumbsMeta) {
        binding.timelineVideoContainer.setThumbsMeta(meta)
    }

    /**
     * Each clip's thumbs, by clip uuid in frame order, as the thumbs collector posts them
     * (ThumbnailDecodeCallback) and the editors' thumbs flows hand them on (EditorFlowCollector,
     * TemplatesCollector); the strip shows each clip's own.
     */
    @Suppress("UNCHECKED_CAST")
    fun setThumbs(thumbs: Map<*, *>) {
        binding.timelineVideoContainer.setThumbs(thumbs as Map<ParcelUuid, List<Bitmap>>)
    }

    fun setTransitionsEnabled(enabled: Boolean) {
        binding.timelineVideoContainer.transitionsEnabled = enabled
    }

    /**
     * Whether the dimmed area, while not shown, leaves the layout (GONE) rather than keeping its place
     * (INVISIBLE): the trim sheet's timeline prefers it gone.
     */
    private var preferGoneForDimmedArea = false

    fun setPreferGoneForDimmedArea(preferGone: Boolean) {
        preferGoneForDimmedArea = preferGone
        if (binding.timelineDimmedArea.visibility != VISIBLE) setDimmed(false)
    }

    /** Dims the timeline while a sheet works over the editor (ActionDispatcher.setTimelineVisible), or clears it. */
    fun setDimmed(dimmed: Boolean) {
        binding.timelineDimmedArea.visibility = when {
            dimmed -> VISIBLE
            preferGoneForDimmedArea -> GONE
            else -> INVISIBLE
        }
    }

    /** Shows or hides the timeline's controls over the strip, the total duration label and the second labels, as the editor's controls go and come back. */
    fun setControlsVisible(visible: Boolean) {
        val visibility = if (visible) VISIBLE else INVISIBLE
        binding.timelineDurationLabel.visibility = visibility
        binding.timelineTimeRuler.visibility = visibility
    }

    /** Locks the timeline against touches, as a dimmed one is, or frees it (the editor's controls coming back). */
    fun setLocked(locked: Boolean) {
        enabledTouch = !locked
    }

    /** Shows or hides the effects' rows under the strip. */
    fun setEffectsVisible(visible: Boolean) {
        binding.timelineEffectsContainer.visibility = if (visible) VISIBLE else INVISIBLE
    }

    /** Pixels that ms milliseconds take at the current scale. */
    fun msToPixels(ms: Int): Int = (ms * timeScaleOf(this)).roundToInt()

    /** Brings the scroll offset within the clips' present width and lays the second labels out again. */
    fun updateScroll() {
        scrollPosition = scrollPosition.coerceIn(0, maxScroll(this))
        binding.timelineTimeRuler.setTimeMsPerPixel(timeScaleOf(this))
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        startOffset = w / 2
    }

    override fun dispatchDraw(canvas: Canvas) {
        // The strip follows scrollPosition by itself; the labels are moved with it.
        binding.timelineTimeRuler.translationX = -scrollPosition.toFloat()
        super.dispatchDraw(canvas)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = enabledTouch && super.onInterceptTouchEvent(ev)

    override fun onTouchEvent(event: MotionEvent): Boolean = enabledTouch && super.onTouchEvent(event)

    override var scrollOffset: Int
        get() = scrollPosition
        set(value) {
            scrollPosition = value
        }

    override val effectRows: TimelineEffectsContainerView
        get() = binding.timelineEffectsContainer

    override fun maxScrollOffset(): Int = maxScroll(this)

    override fun pixelsPerMs(): Double = timeScaleOf(this)

    override fun isStripDragging(): Boolean = binding.timelineVideoContainer.dragController.isDragging()

    override fun onScrolledTo(timeMs: Long) {
        actionCallback?.seekTo(timeMs, true)
    }

    companion object {
        /** The delegated properties (the time scale). */
        @JvmField
        val delegatedProperties: Array<KProperty<*>> = arrayOf(TimelineContainerV2View::timeScale)

        /** Bounds of the pinch factor: from the scale that fits the clips up to ten times it. */
        @JvmField
        val pinchFactorRange: ClosedFloatingPointRange<Float> = 1f..10f

        /** The largest scroll offset: the clips' width, which brings the end to the centre. */
        @JvmStatic
        fun maxScroll(view: TimelineContainerV2View): Int = view.binding.timelineVideoContainer.maxWidth

        /** The time scale in pixels per millisecond. */
        @JvmStatic
        fun timeScaleOf(view: TimelineContainerV2View): Double = (view.timeScale as Number).toDouble()

        @JvmStatic
        fun applyTimeScale(view: TimelineContainerV2View, scale: Double) {
            view.timeScale = scale
            view.scaleEffectRows(scale)
        }
    }
}
