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
 * [U] is the scroll offset in pixels and [W] the start offset, half the width, so that time 0 can
 * stand at the centre; the time scale, in pixels per millisecond, is read and set through [o] and
 * [p], and each change reports the duration that the width shows.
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
        binding.timeRuler,
        findViewById(com.circliva.circliva.R.id.timelineHeaderStart),
        binding.g,
        findViewById<android.widget.TextView>(com.circliva.circliva.R.id.timelineHeaderMessage),
    )

    /** The binding under the name that ActionDispatcher reads. */
    val k0: TimelineV2Binding
        get() = binding

    var actionCallback: TimelineSource? = null

    /**
     * The callback under the name the first timeline gives it (TimelineContainerView.J): the editor's action handler
     * formats the total duration label through it, as the trimmer does through the first one's.
     */
    val J: TimelineSource? get() = actionCallback

    var mode = TimelineMode.MULTI

    private var timeScale: Any? by ChangeObserver(this)

    /** Scroll offset in pixels: the time at the centre is U divided by the scale. */
    @JvmField
    var U = 0

    /** Start offset: half the width, kept clear before the first clip and after the last. */
    @JvmField
    var W = 0

    /** Formats the second labels. */
    @JvmField
    val d0: DurationFormatter =
        KoinJavaComponent.get(DurationFormatter::class.java, named("editorV2DurationFormatter"))

    /** In TRIM_VIDEO mode, the start of the trimmed part in ms; scaling keeps it at the left edge. */
    @JvmField
    var b0 = 0L

    /** Whether the container takes touches: off while the timeline is dimmed (ActionDispatcher). */
    @JvmField
    var L = true

    /** How the effect being dragged is moved (set while an effect drag runs). */
    @JvmField
    var l0: SpeedMode? = null

    /**
     * The player's position that the timeline centres on, in ms (the trim sheet opens at the
     * editor's position): setting it moves the centre there, as setPlayerPosition does.
     */
    var c0: Long
        get() = if (o(this) == 0.0) 0L else (U / o(this)).roundToLong()
        set(value) = setPlayerPosition(value)

    var shouldSetThumbsParamsDirectly: Boolean
        get() = binding.videoContainer.shouldSetThumbsParamsDirectly
        set(value) {
            binding.videoContainer.shouldSetThumbsParamsDirectly = value
        }

    /** The clips' whole output duration, in ms. */
    val durationMs: Long
        get() = binding.videoContainer.getTotalDurationMs()

    init {
        // The strip reports its time scale through the container's listener.
        binding.videoContainer.actionCallback = TimelineScaleListener(this, binding, 1)
        // A tap beside the clips clears the selection.
        AppHelpers.setOnClickListener(this, TimelineClickAction(this, 1))
    }

    /** Makes the views that stand for the effects in their rows. */
    fun setTimelineViewProvider(provider: EffectRenderer) {
        binding.effectsContainer.timelineViewProvider = provider
    }

    /** How many effect rows show at once; the others are reached by scrolling the rows. */
    fun setMaxVisibleTimelineCount(count: Int) {
        binding.effectsContainer.maxVisibleTimelineCount = count
    }

    /** The clips (and the transitions between them) that the strip shows. */
    fun setVideoPlaylist(playlist: VideoPlaylist) {
        binding.videoContainer.setVideoPlaylist(playlist)
    }

    /** Shows or hides the transition icons between the clips. */
    /** The thumbs' layout meta: the strip's base scale fits the screen's duration to the view. */
    fun setThumbsMeta(meta: ResultVideoThumbsMeta) {
        binding.videoContainer.setThumbsMeta(meta)
    }

    /**
     * Each clip's thumbs, by clip uuid in frame order, as the thumbs collector posts them
     * (ThumbnailDecodeCallback) and the editors' thumbs flows hand them on (EditorFlowCollector,
     * TemplatesCollector); the strip shows each clip's own.
     */
    @Suppress("UNCHECKED_CAST")
    fun setThumbs(thumbs: Map<*, *>) {
        binding.videoContainer.setThumbs(thumbs as Map<ParcelUuid, List<Bitmap>>)
    }

    fun setTransitionsEnabled(enabled: Boolean) {
        binding.videoContainer.transitionsEnabled = enabled
    }

    /**
     * Whether the dimmed area, while not shown, leaves the layout (GONE) rather than keeping its place
     * (INVISIBLE): the trim sheet's timeline prefers it gone.
     */
    private var preferGoneForDimmedArea = false

    fun setPreferGoneForDimmedArea(preferGone: Boolean) {
        preferGoneForDimmedArea = preferGone
        if (binding.dimmedArea.visibility != VISIBLE) w(false)
    }

    /** Dims the timeline while a sheet works over the editor (ActionDispatcher.setTimelineVisible), or clears it. */
    fun w(dimmed: Boolean) {
        binding.dimmedArea.visibility = when {
            dimmed -> VISIBLE
            preferGoneForDimmedArea -> GONE
            else -> INVISIBLE
        }
    }

    /** Shows or hides the timeline's controls over the strip, the total duration label and the second labels, as the editor's controls go and come back. */
    fun q(visible: Boolean) {
        val visibility = if (visible) VISIBLE else INVISIBLE
        binding.g.visibility = visibility
        binding.timeRuler.visibility = visibility
    }

    /** Locks the timeline against touches, as a dimmed one is, or frees it (the editor's controls coming back). */
    fun t(locked: Boolean) {
        L = !locked
    }

    /** Shows or hides the effects' rows under the strip. */
    fun r(visible: Boolean) {
        binding.effectsContainer.visibility = if (visible) VISIBLE else INVISIBLE
    }

    /** Pixels that ms milliseconds take at the current scale. */
    fun s(ms: Int): Int = (ms * o(this)).roundToInt()

    /** Brings the scroll offset within the clips' present width and lays the second labels out again. */
    fun u() {
        U = U.coerceIn(0, n(this))
        binding.timeRuler.setTimeMsPerPixel(o(this))
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        W = w / 2
    }

    override fun dispatchDraw(canvas: Canvas) {
        // The strip follows U by itself; the labels are moved with it.
        binding.timeRuler.translationX = -U.toFloat()
        super.dispatchDraw(canvas)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = L && super.onInterceptTouchEvent(ev)

    override fun onTouchEvent(event: MotionEvent): Boolean = L && super.onTouchEvent(event)

    override var scrollOffset: Int
        get() = U
        set(value) {
            U = value
        }

    override val effectRows: TimelineEffectsContainerView
        get() = binding.effectsContainer

    override fun maxScrollOffset(): Int = n(this)

    override fun pixelsPerMs(): Double = o(this)

    override fun isStripDragging(): Boolean = binding.videoContainer.dragController.isDragging()

    override fun onScrolledTo(timeMs: Long) {
        actionCallback?.seekTo(timeMs, true)
    }

    companion object {
        /** The delegated properties (the time scale). */
        @JvmField
        val s0: Array<KProperty<*>> = arrayOf(TimelineContainerV2View::timeScale)

        /** Bounds of the pinch factor: from the scale that fits the clips up to ten times it. */
        @JvmField
        val t0: ClosedFloatingPointRange<Float> = 1f..10f

        /** The largest scroll offset: the clips' width, which brings the end to the centre. */
        @JvmStatic
        fun n(view: TimelineContainerV2View): Int = view.binding.videoContainer.maxWidth

        /** The time scale in pixels per millisecond. */
        @JvmStatic
        fun o(view: TimelineContainerV2View): Double = (view.timeScale as Number).toDouble()

        @JvmStatic
        fun p(view: TimelineContainerV2View, scale: Double) {
            view.timeScale = scale
            view.scaleEffectRows(scale)
        }
    }
}
