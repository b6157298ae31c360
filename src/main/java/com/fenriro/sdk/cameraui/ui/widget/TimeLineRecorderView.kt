/*
 * Shows recorded video segments as a horizontal row of RecordingProgressView children, with split
 * views between them, inside a clipped rounded outline. setTimeLineMode waits until the view has a
 * measured width, then derives the pixel-per-millisecond ratio and the split width from the mode's
 * maximum duration. Callers create an entry and add it themselves. They then drive the last
 * entry's progress, layout, color and width animation through the methods here. A mode must be
 * applied before createEntry, or new entries copy a ratio of 0.0.
 */
package com.fenriro.sdk.cameraui.ui.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import androidx.core.view.children
import androidx.core.view.doOnNextLayout
import androidx.core.view.updateLayoutParams
import com.circliva.circliva.R
import app.camera.RecordingProgressView
import app.camera.TimeLineMode

class TimeLineRecorderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    // Read by CallbackDispatcher kind 17, which widens an entry's params back by it.
    var splitWidth = 0
        private set
    /**
     * Left uninitialized until the first applyTimeLineMode, so every reader checks isInitialized
     * first.
     */
    private lateinit var timeLineMode: TimeLineMode

    /** The mode, null until one is set: the field that TimeLineLayoutListener and CameraFragment.addRecord read. */
    @JvmField
    var currentMode: TimeLineMode? = null
    private val splitColor: Int
    private val entryColor: Int
    private val highlightColor: Int
    private val minSplitWidth: Int
    private val cornerRadius: Int
    private val outlineRadius: Int
    private val clipPath = Path()
    /**
     * Carried from one animateEntries call to the next; each new scale is derived from the
     * previous one, starting at 1.
     */
    private var scale = 1.0

    /**
     * Gives pixels per millisecond: a 1000 px width with a 60000 ms maximum yields about 0.0167.
     */
    private val msPerPixel: Double
        get() = if (::timeLineMode.isInitialized) measuredWidth.toDouble() / timeLineMode.maxDurationMs else 0.0

    init {
        orientation = HORIZONTAL

        // Attributes are read by index within the styleable; entry and highlight colors default to
        // 0, which is transparent.
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.TimeLineRecorderView)
        val backgroundColor = attributes.getColor(0, 0)
        splitColor = attributes.getColor(4, Color.BLACK)
        entryColor = attributes.getColor(6, 0)
        highlightColor = attributes.getColor(3, 0)
        minSplitWidth = attributes.getDimensionPixelSize(5, 0)
        cornerRadius = attributes.getDimensionPixelSize(2, 0)
        outlineRadius = attributes.getDimensionPixelSize(1, 0)
        setBackgroundColor(backgroundColor)
        clipToOutline = true
        attributes.recycle()
    }

    fun hasEntries() = children.any { it is RecordingProgressView }

    /**
     * Split views may follow the last entry, so this filters for RecordingProgressView before
     * taking the last one; null leaves every caller below doing nothing.
     */
    private fun getLastEntry() = children.filter { it is RecordingProgressView }.lastOrNull() as? RecordingProgressView

    /**
     * The ratio is copied at creation, so an existing entry keeps its old value when the mode
     * later changes.
     */
    fun createEntry() = RecordingProgressView(context).apply {
        layoutParams = LayoutParams(0, LayoutParams.MATCH_PARENT)
        msPerPixel = this@TimeLineRecorderView.msPerPixel
        setColor(entryColor)
        cornerRadius = this@TimeLineRecorderView.cornerRadius
    }

    fun updateLastEntryLayout(action: LayoutParams.() -> Unit) {
        getLastEntry()?.updateLayoutParams<LayoutParams>(action)
    }

    /** updateLastEntryLayout under the name CameraFragment.removeLastSegment calls, with a plain function of the params. */
    fun updateLastEntryLayoutWith(action: (LayoutParams) -> Any?) = updateLastEntryLayout { action(this) }

    /**
     * Restarts every entry's width from 0 up to its current width times the new scale, over 200
     * ms.
     */
    private fun animateEntries() {
        val entriesWidth = children.filterIsInstance<RecordingProgressView>().sumOf { it.measuredWidth }
        // measuredWidth / 2 is integer division. Example: width 1000, previous scale 1 and entries
        // totalling 300 px give 300 / 500 = 0.6, so a 200 px entry animates to 120 px.
        scale = entriesWidth / (measuredWidth / 2 * scale)
        val entries = children.filterIsInstance<RecordingProgressView>()
        entries.forEach {
            val animator = ValueAnimator.ofInt(0, (it.measuredWidth * scale).toInt()).apply {
                duration = 200L
                interpolator = LinearInterpolator()
                addUpdateListener { animation ->
                    it.updateLayoutParams<LayoutParams> {
                        width = animation.animatedValue as Int
                    }
                }
            }
            // Stored on the entry so seekLastEntry can later move this animation forward.
            it.animator = animator
            animator.start()
        }
    }

    fun getSumDurationMs(): Long {
        var sumDurationMs = 0L
        for (entry in children.filterIsInstance<RecordingProgressView>()) {
            sumDurationMs += entry.durationMs
        }
        return sumDurationMs
    }

    /**
     * Keeps the row's total width unchanged by taking the split's width from the last entry;
     * splitWidth is 0 until a mode has been applied.
     */
    fun addSplit() {
        val splitView = LayoutInflater.from(context).inflate(R.layout.view_time_line_split, this, false)
        splitView.layoutParams = LayoutParams(splitWidth, LayoutParams.MATCH_PARENT).apply {
            gravity = Gravity.CENTER
        }
        getLastEntry()?.updateLayoutParams<LayoutParams> {
            width -= splitWidth
        }
        splitView.setBackgroundColor(splitColor)
        addView(splitView)
    }

    /**
     * Only moves the animation forward, never back, so repeated or stale times leave it where it
     * is.
     */
    fun seekLastEntry(currentTime: Long) {
        getLastEntry()?.animator?.let {
            if (it.currentPlayTime < currentTime) it.currentPlayTime = currentTime
        }
    }

    fun setTimeLineMode(timeLineMode: TimeLineMode) {
        // msPerPixel needs a measured width, so this waits for layout and applies the mode in the
        // layout listener (there the view still reads as not laid out and layout-requested).
        if (!isLaidOut or isLayoutRequested) {
            doOnNextLayout { applyTimeLineMode(timeLineMode) }
            return
        }
        applyTimeLineMode(timeLineMode)
    }

    private fun applyTimeLineMode(timeLineMode: TimeLineMode) {

        // Runs before the new mode is stored and is skipped for the first mode; childCount also
        // counts split views.
        if (this::timeLineMode.isInitialized && childCount > 0) {
            animateEntries()
        }

        this.timeLineMode = timeLineMode
        currentMode = timeLineMode
        // Pixels covering one second. Example: 16.67 px with a minSplitWidth of 20 gives 16 / 2 =
        // 8, while a minSplitWidth of 10 is used as is.
        val splitWidthForCurrentMode = 1000 * msPerPixel
        splitWidth = if (minSplitWidth > splitWidthForCurrentMode) {
            splitWidthForCurrentMode.toInt() / 2
        } else {
            minSplitWidth
        }
    }

    fun setRecordingProgress(durationMs: Long) {
        getLastEntry()?.setRecordingProgress(durationMs)
    }

    fun highlightLastEntry() {
        getLastEntry()?.setColor(highlightColor)
    }

    fun resetLastEntryColor() {
        getLastEntry()?.setColor(entryColor)
    }

    /**
     * Rebuilt on each size change so the rounded clip always matches the current bounds.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        clipPath.reset()
        val rect = RectF(0f, 0f, width.toFloat(), height.toFloat())
        clipPath.addRoundRect(rect, outlineRadius.toFloat(), outlineRadius.toFloat(), Path.Direction.CW)
    }

    override fun draw(canvas: Canvas) {
        // Clipping before super.draw also clips the children's drawing to the rounded outline.
        canvas.clipPath(clipPath)
        super.draw(canvas)
    }

    companion object {
        const val ZERO = 0
    }
}
