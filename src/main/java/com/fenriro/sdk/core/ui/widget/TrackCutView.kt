package com.fenriro.sdk.core.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.OverScroller
import com.circliva.circliva.R
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min
import app.camera.TrackGestureListener
import app.stories.StyleableAttrs
import app.ui.widget.IntCallback
import app.ui.widget.RangeProgressListener

/**
 * Waveform strip with a fixed selection frame. When the wave is longer than the view, scrolling
 * chooses which part lies inside the selection.
 */
class TrackCutView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    val scroller = OverScroller(context)

    // Main drawing logic data
    private val playbackMargin = resources.getDimension(R.dimen.track_cut_playback_margin)
    /**
     * The margin applies on both sides of the selection.
     */
    private val playbackMarginTotal = playbackMargin * 2
    private val playbackRounding = resources.getDimension(R.dimen.track_cut_playback_rounding)
    private val waveRounding = resources.getDimension(R.dimen.track_cut_wave_rounding)
    private val waveWidth = resources.getDimension(R.dimen.track_cut_wave_width)
    private val waveSpacing = resources.getDimension(R.dimen.track_cut_wave_spacing)
    private val waveVerticalMargin = resources.getDimension(R.dimen.track_cut_wave_vertical_margin)
    private val waveMaxHeight = resources.getDimension(R.dimen.track_cut_wave_max_height)
    private val waveMinHeight = resources.getDimension(R.dimen.track_cut_wave_min_height)
    private val selectionFrameWidth = resources.getDimension(R.dimen.track_cut_selection_frame_width)
    /**
     * Eight values, an x and a y radius for each of the four corners, as Path.addRoundRect
     * expects.
     */
    private val waveRadii = FloatArray(8).apply {
        waveRounding.let {
            this[0] = it; this[1] = it
            this[2] = it; this[3] = it
            this[4] = it; this[5] = it
            this[6] = it; this[7] = it
        }
    }
    private val playbackRadii = FloatArray(8).apply {
        playbackRounding.let {
            this[0] = it; this[1] = it
            this[2] = it; this[3] = it
            this[4] = it; this[5] = it
            this[6] = it; this[7] = it
        }
    }

    /**
     * Current wave for displaying
     * See [setSoundWave]
     */
    private var soundWave = listOf<Float>()

    /** Number of wave blocks (columns) calculated for the current layout */
    private var blockCount = 0
    /** Number of pixels of hidden content to the right of selection block */
    var maxScrollPx = 0
    /** Smaller of [currentTimeMs] and [durationMs] */
    private var rangeStartMs = 0L
    /** Larger of [currentTimeMs] and [durationMs] */
    private var rangeEndMs = 0L
    /**
     * Compared with durationMs in onLayout: the smaller becomes rangeStartMs and the larger
     * rangeEndMs.
     */
    var currentTimeMs = 0L
    /** Video duration in milliseconds */
    var durationMs = 0L
    /** Number of milliseconds, corresponding to the current scroll position */
    private var scrollTimeMs = 0L
    /**
     * Number of blocks to load into wave view (total) is calculated based on the durations.
     * If value is set and is positive - this will be used as a threshold, limiting that number from above.
     *
     * If value is not positive - no threshold is used, not limiting results from above
     */
    var numBlocksThreshold = -1

    private val wavePaint: Paint
    private val selectionPaint: Paint
    private val selectionFramePaint: Paint
    private val layerPaint: Paint
    private val clearPaint: Paint

    /**
     * A 0.0-1.0 ratio describing current playback position within the selection
     */
    private var playbackRatio = 0F

    @JvmField
    var timeChangeListener: RangeProgressListener? = null
    private var layoutListener: IntCallback? = null

    private val gestureDetector: GestureDetector
    var snapPending = false

    init {
        val array = context.obtainStyledAttributes(attrs, StyleableAttrs.TEXT_ATTRS)
        val background = array.getColor(0, context.getColor(R.color.trackCutSelectionGray))
        val selectionFrame = array.getColor(1, context.getColor(R.color.transparent))
        val blendColor = array.getColor(2, context.getColor(R.color.black))
        val foreground = array.getColor(3, context.getColor(R.color.trackCutWaveGray))
        array.recycle()

        wavePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = foreground
            style = Paint.Style.FILL
        }
        selectionPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = background
            style = Paint.Style.FILL
        }
        selectionFramePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = selectionFrame
            style = Paint.Style.STROKE
            strokeWidth = selectionFrameWidth
        }
        layerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = blendColor
            style = Paint.Style.FILL
        }
        clearPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        }

        val listener = TrackGestureListener(this, 1)
        gestureDetector = GestureDetector(context, listener)
    }

    /** Converts [scrollX] pixels value to time value in milliseconds, corresponding to the position selection block is scrolled to */
    fun positionToTimeMs(position: Int): Long {
        // Linear mapping. Example: maxScrollPx 300, range 6000 ms, position 150 gives 3000 ms.
        return ((position.toFloat() / maxScrollPx) * (rangeEndMs - rangeStartMs)).toLong()
    }

    /** Stores the time of the given scroll position and notifies the time change listener */
    fun dispatchTimeChange(position: Int, isEnd: Boolean) {
        scrollTimeMs = positionToTimeMs(position)
        timeChangeListener?.onRangeChanged(scrollTimeMs, rangeStartMs, isEnd)
    }

    /**
     * Scrolls view to the position corresponding to the given time
     */
    fun scrollToTimeMs(timeMs: Long) {
        val duration = rangeEndMs - rangeStartMs

        // Inverse of positionToTimeMs. A zero-length range scrolls to 0 instead of dividing by
        // zero.
        scrollTo(if (duration == 0L) 0 else ((timeMs.toFloat() * maxScrollPx) / duration).toInt(), 0)
    }

    override fun computeScroll() {
        // While the scroller runs, each intermediate position is reported. The final one is sent
        // as an end change once it finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.currX, 0)

            timeChangeListener?.onPositionChanged(positionToTimeMs(scroller.currX))
            if (scroller.isFinished) {
                dispatchTimeChange(scroller.currX, true)
            }
            // Requests another frame so computeScroll keeps running until the scroller finishes.
            postInvalidateOnAnimation()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val wavePath = Path()

        // Wave path
        val waveTop = waveVerticalMargin
        val waveBottom = waveVerticalMargin + waveMaxHeight
        val blockWidth = waveWidth + waveSpacing
        // Enough blocks to cover the width plus both margins, rounded up so a partial block at the
        // right edge is still drawn.
        var blocksToDraw = ceil((canvas.width + playbackMarginTotal) / blockWidth).toInt()

        // Iterate over visible blocks only
        val firstBlock = max(((scrollX - playbackMargin) / blockWidth).toInt(), 0)
        // Becomes an exclusive end index, capped at the wave size.
        blocksToDraw = min(blocksToDraw + firstBlock, soundWave.size)

        // Calculate offset for the first block
        var left = firstBlock * blockWidth + playbackMargin
        var right = left + waveWidth
        var block: Float
        // An empty wave draws nothing, not even the selection.
        val maxValue = soundWave.maxOrNull() ?: return
        for (i in firstBlock until blocksToDraw) {
            block = soundWave[i]
            // Wave values are normalized to the maximum value
            val normalized = if (maxValue == 0f) 0f else block / maxValue
            // Example: max height 40, min 8, normalized 0.5 gives a margin of 16 and a block 24
            // high. The largest value gets full height and a zero value gets the minimum.
            val blockMargin = (waveMaxHeight - waveMinHeight) - (normalized * (waveMaxHeight - waveMinHeight))
            wavePath.addRoundRect(left, waveTop + (blockMargin / 2), right, waveBottom - (blockMargin / 2), waveRadii, Path.Direction.CW)
            left = right + waveSpacing
            right = left + waveWidth
        }

        // Paint selection
        val selection = Path()
        selection.addRoundRect(
            scrollX + playbackMargin,
            selectionFrameWidth,
            canvas.width + scrollX - playbackMargin,
            canvas.height - selectionFrameWidth,
            playbackRadii,
            Path.Direction.CW,
        )
        // Draw order is fill, then frame, then wave on top.
        canvas.drawPath(selection, selectionPaint)
        canvas.drawPath(selection, selectionFramePaint)
        canvas.drawPath(wavePath, wavePaint)

        // Highlight the wave up to the playback position
        canvas.saveLayer(
            RectF(scrollX.toFloat(), 0F, (scrollX + canvas.width).toFloat(), canvas.height.toFloat()),
            layerPaint,
        )
        // Inside the saved layer the wave is redrawn in the blend color. Parts of the layer are
        // then cleared, so only the wave between the left margin and the playback position gets
        // tinted.
        canvas.drawPath(wavePath, layerPaint)
        // Clear the left margin and the area after the playback position
        canvas.drawRect(scrollX.toFloat(), 0F, playbackMargin + scrollX, canvas.height.toFloat(), clearPaint)
        // Example: width 400, margin 20, ratio 0.5 makes the clear start 200px after scrollX.
        canvas.drawRect(
            scrollX + playbackMargin + (canvas.width - playbackMarginTotal) * playbackRatio,
            0F,
            playbackMargin + scrollX + canvas.width,
            canvas.height.toFloat(),
            clearPaint,
        )
        // Composites the tinted layer back onto the canvas.
        canvas.restore()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // Keeps the range ordered even when currentTimeMs exceeds durationMs.
        rangeStartMs = min(currentTimeMs, durationMs)
        rangeEndMs = max(currentTimeMs, durationMs)

        val blockWidth = waveWidth + waveSpacing
        // Avoids dividing by zero. blockCount and maxScrollPx keep their previous values.
        if (durationMs == 0L || blockWidth == 0f) {
            Log.w("TrackCutView", "Cannot calculate layout: either 'videoDurationMs' or 'waveBlockWidth' is 0", null)
        } else {
            when {
                currentTimeMs > durationMs -> {
                    // The wave is longer than fits, so the visible count is scaled by
                    // currentTimeMs / durationMs. Example: 20 visible blocks, 30000 ms and 10000
                    // ms give 60 blocks.
                    val visibleBlockCount = ((width - playbackMarginTotal) / blockWidth).toInt()
                    blockCount = (currentTimeMs * visibleBlockCount / durationMs).toInt()
                    if (numBlocksThreshold > 0) {
                        blockCount = min(numBlocksThreshold, blockCount)
                    }

                    // Pixels of wave past the view width. The last block has no trailing spacing.
                    maxScrollPx = (blockCount * blockWidth - waveSpacing + playbackMarginTotal - width).toInt()
                }
                else -> {
                    blockCount = ((width - playbackMarginTotal) / blockWidth).toInt()
                    if (numBlocksThreshold > 0) {
                        blockCount = min(numBlocksThreshold, blockCount)
                    }

                    // Everything fits, so there is no scrolling.
                    maxScrollPx = 0
                }
            }
            // Notify the layout listener of the block count
            layoutListener?.onValueChanged(blockCount)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width is taken from the parent's spec. Wave content wider than that is reached by
        // scrolling.
        val measuredWidth = MeasureSpec.getSize(widthMeasureSpec)
        // The height is taken from the spec whatever its mode.
        val measuredHeight = MeasureSpec.getSize(heightMeasureSpec)
        setMeasuredDimension(measuredWidth, measuredHeight)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Prevents parents from intercepting touch events when press starts from our view
        parent.requestDisallowInterceptTouchEvent(true)

        // Enable scrolling only when view is longer than selection itself (has collapsed blocks)
        if (maxScrollPx > 0) {
            gestureDetector.onTouchEvent(event)
            when (event.action) {
                MotionEvent.ACTION_UP -> {
                    // The time for the current scroll is dispatched once as an end change on
                    // release, then the flag is cleared.
                    if (snapPending) {
                        dispatchTimeChange(scrollX, true)
                        snapPending = false
                    }
                }
            }
        }

        // Consume all touch events
        return true
    }

    fun setLayoutListener(listener: IntCallback) {
        layoutListener = listener
    }

    /**
     * Sets the sound wave values used for visualizing the wave
     */
    fun setSoundWave(wave: List<Float>) {
        soundWave = wave
        invalidate()

        // Re-reports the time for the current scroll so listeners are updated after the wave
        // changes.
        dispatchTimeChange(scrollX, false)
    }

    /**
     * Sets the current playback position
     */
    fun setPlaybackPosition(playbackPositionMs: Long) {
        if (rangeStartMs > 0) {
            playbackRatio = (playbackPositionMs - scrollTimeMs).toFloat() / rangeStartMs
            postInvalidate()
        }
    }

    fun setTimeChangeListener(listener: RangeProgressListener) {
        timeChangeListener = listener
    }
}
