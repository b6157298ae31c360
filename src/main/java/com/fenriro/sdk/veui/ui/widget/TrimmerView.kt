/*
 * Draws a scrollable strip of video thumbnails with a selection window between two draggable
 * pointers. It dims the thumbnails outside the window and draws a playback line. setParams turns
 * the times in TrimmerParams into pixels: scrollOffset along the whole timeline, and leftPosition,
 * rightPosition and playerPosition within the visible track. Touch moves change those pixels, and
 * notifyRangeChanged turns them back into milliseconds for the trimmer fragment's view model and
 * places the fragment's time label. The pointer and line rects are lateinit and set only in
 * onSizeChanged, so drawing and touch handling past the zero-duration checks rely on a layout pass
 * having run.
 */
package com.fenriro.sdk.veui.ui.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Range
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Scroller
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import com.fenriro.sdk.core.Rotation
import com.fenriro.sdk.ve.thumbs.ThumbsConfig
import com.circliva.circliva.R
import app.editor.bridge.EditorDispatcher
import app.editor.TimelineGestureListener
import editor.TrimmerActionCallback
import app.gallery3.DurationFormatter
import kotlin.collections.Outlined
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.roundToInt
import kotlin.math.roundToLong
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceAtMost
import trimmer.VideoTrimmerFragment
import app.editor9.TrimmerParams
import app.util3.AppUtils
import app.editor4.minItemDurationMicroSec

class TrimmerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Width from the last onSizeChanged; thumbnails starting at or beyond it are skipped and the
     * right dim is capped to it.
     */
    private var viewWidth = 0
    private var thumbCount = 0
    /**
     * Set in onSizeChanged to 0.8 × thumbHeight, rounded; every horizontal size below is a
     * multiple of it.
     */
    private var thumbWidth = 0
    /**
     * Pixels the thumbnail timeline is shifted left; touch scrolling keeps it in
     * 0..maxScrollOffset, and a running scroller overwrites it in dispatchDraw.
     */
    var scrollOffset = 0
        private set
    /**
     * timelineWidth minus imageAreaWidth, recomputed in setParams.
     */
    var maxScrollOffset = 0
        private set
    /**
     * Smallest pixel distance the pointers keep while dragging: trackWidth / 4 after a resize,
     * then derived from the minimum item duration in setParams.
     */
    private var minSelectionGap = 0
    /**
     * Widest pixel distance allowed between the pointers while dragging; it starts as the full
     * track and setParams then derives it from availableDurationMs.
     */
    private var maxSelectionWidth = 0
    /**
     * X where pointer positions start; set equal to imageAreaStart in onSizeChanged.
     */
    private var baseOffset = 0
    private var trackWidth = 0
    /**
     * Left edge of the thumbnail area, which onSizeChanged centres in the view.
     */
    var imageAreaStart = 0
        private set
    var imageAreaWidth = 0
        private set
    private var imageAreaEnd = 0
    /**
     * Pixel width of all thumbnails, with the unused part of the last one removed.
     */
    private var timelineWidth = 0
    /**
     * Pointer positions in pixels, measured from baseOffset and kept within 0..trackWidth by the
     * drag rules.
     */
    private var leftPosition = 0
    private var rightPosition = 0
    /**
     * Playback line position in pixels from contentStart; only drags of the line clamp it between
     * the pointers.
     */
    private var playerPosition = 0

    private var contentStart = 0
    /**
     * Same value as trackWidth after a resize; setPlayerPosition scales by it.
     */
    private var thumbsTrackWidth = 0
    /**
     * Entries may be null; drawThumbs falls back to the first entry, then to emptyBitmap.
     */
    private var thumbs: List<Bitmap?> = emptyList()
    /**
     * Thumbnail size in the bitmap's own orientation; updateThumbRect swaps its sides for quarter
     * turns.
     */
    private val thumbRectF = RectF()
    private val bitmapPaint: Paint = Paint(Paint.FILTER_BITMAP_FLAG)
    private val pointerPaint: Paint = Paint().apply { color = Color.WHITE }

    private val playerLinePaint: Paint =
        Paint().apply {
            style = Paint.Style.STROKE
            strokeWidth = resources.getDimension(R.dimen.trim_view_player_pointer)
            strokeCap = Paint.Cap.ROUND
        }
    private val dimPaint: Paint =
        Paint().apply {
            style = Paint.Style.FILL
            color = Color.argb(0xb4, 0, 0, 0)
        }
    private val linePaint: Paint =
        Paint().apply {
            style = Paint.Style.FILL
            strokeWidth = resources.getDimension(R.dimen.trim_view_lines_stroke_width)
            color = 0xFF_00_00_00.toInt()
        }
    private val dstRect: Rect = Rect()
    private val srcRect: Rect = Rect()
    private val gestureDetector: GestureDetector
    val scroller: Scroller = Scroller(context)
    private val clipPath = Path()
    private var rotation = Rotation.ROTATION_0

    private var thumbAnimationView: View? = null
    /**
     * 1×1 fallback drawn when neither a thumbnail nor the first entry exists.
     */
    private val emptyBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)

    private val activeColor: Int
    private val inactiveColor: Int
    private val lineColor: Int

    private val borderMargin: Int
    private val sideRectWidth: Int
    private val baseLineY: Float

    private val thumbHeight: Int
    private val trackHeight: Int
    private val blackLineHeight: Int
    private val pointerOffset: Int


    private lateinit var leftPointerRect: Rect
    private lateinit var rightPointerRect: Rect
    private lateinit var lineRect: Rect

    private val rightPointerDrawable: Drawable
    private val leftPointerDrawable: Drawable
    private val borderLineDrawable: Drawable
    private val cornerRadius: Float

    /**
     * 0 idle, 1 left pointer, 2 right pointer, 3 playback line, 4 strip scroll; chosen on
     * ACTION_DOWN only when idle and reset to 0 on up or cancel.
     */
    private var touchMode = 0
    /**
     * X of the previous touch event; each move is applied as the delta from it.
     */
    private var lastTouchX = 0f

    /**
     * Taken from params.totalVideoDurationMicroSec and used in microsecond arithmetic; while it is
     * zero nothing is drawn over the children and touches are not consumed.
     */
    private var durationMs = 0L
    /**
     * Time the full track width spans, from params.durationScreenScaleMicroSec; pixel fractions of
     * trackWidth are multiplied by it.
     */
    private var trimDurationMs = 0L
    /**
     * Fraction of the last thumbnail's width that is drawn and counted in timelineWidth.
     */
    private var lastFrameFraction = 0.0
    private var viewHeight = 0

    /**
     * Last params; a change of videoSourceUri against it clears the thumbnails.
     */
    private var params: TrimmerParams? = null
    var actionCallback: TrimmerActionCallback? = null

    /** The screen's callback for a reset of the selection (VideoTrimmerFragment: the view model's resetTrim). */
    private var resetCallback: (() -> Unit)? = null

    /**
     * Styled attributes fall back to resource values when absent, and the array is recycled once
     * every value has been read.
     */
    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.TrimmerView)
        activeColor = array.getColor(5, context.getColor(R.color.greenNeon))
        inactiveColor = array.getColor(15, context.getColor(R.color.warning))
        lineColor = array.getColor(9, context.getColor(R.color.black))
        borderMargin = Outlined.styledDimension(R.dimen.trim_view_borders_margin, 3, context, array)
        sideRectWidth = Outlined.styledDimension(R.dimen.trim_view_side_rect_width, 12, context, array)
        baseLineY = array.getDimension(0, context.resources.getDimension(R.dimen.trim_view_base_line))
        thumbHeight = Outlined.styledDimension(R.dimen.trim_view_thumb_height, 13, context, array)
        trackHeight = Outlined.styledDimension(R.dimen.trim_view_height, 8, context, array)
        blackLineHeight = Outlined.styledDimension(R.dimen.trim_view_black_line_height, 1, context, array)
        rightPointerDrawable = array.getDrawable(10)
            ?: array.resources.getDrawable(R.drawable.bg_trimmer_right_pointer, null)
        leftPointerDrawable = array.getDrawable(6)
            ?: array.resources.getDrawable(R.drawable.bg_trimmer_left_pointer, null)
        playerLinePaint.color = array.getColor(16, context.getColor(R.color.white))
        borderLineDrawable = array.getDrawable(2)
            ?: array.resources.getDrawable(R.drawable.ic_trimmer_border_line, null)
        cornerRadius = array.getDimension(4, 0f)
        pointerOffset = array.getDimensionPixelSize(11, 0)
        array.recycle()
        gestureDetector = GestureDetector(context, TimelineGestureListener(this, 0))
    }

    /**
     * Read back through the fragment's binding by notifyRangeChanged to pick which pointer the
     * time label follows.
     */
    val mode: Int
        get() = touchMode

    fun getThumbsRotation(): Rotation = rotation

    fun setThumbsRotation(rotation: Rotation) {
        this.rotation = rotation
        updateThumbRect(rotation)
        invalidate()
    }

    /**
     * Angles whose remainder modulo 180 is 0 keep thumbWidth × thumbHeight; others swap them, e.g.
     * 80 × 100 becomes 100 × 80 at 90°.
     */
    private fun updateThumbRect(rotation: Rotation) {
        when (rotation.angle % 180) {
            0 -> thumbRectF.set(0f, 0f, thumbWidth.toFloat(), thumbHeight.toFloat())
            else -> thumbRectF.set(0f, 0f, thumbHeight.toFloat(), thumbWidth.toFloat())
        }
    }

    /**
     * Dims from the right pointer, less pointerOffset, to the end of the thumbnails or of the
     * image area, whichever lies further right, capped at viewWidth. Example: scrollOffset 0, 10
     * thumbs of 80 px, imageAreaStart 40, imageAreaWidth 640 gives max(840, 680) = 840, and a 720
     * px view caps it to 720.
     */
    private fun drawSelection(canvas: Canvas) {
        val right: Int = scrollOffset.unaryMinus() + thumbs.size * thumbWidth

        val resultRight: Int =
            Math.max(right + imageAreaStart, imageAreaStart + imageAreaWidth).coerceAtMost(viewWidth)

        canvas.drawRect(
            (baseOffset + rightPosition) - pointerOffset.toFloat(),
            baseLineY.toFloat(),
            resultRight.toFloat(),
            baseLineY + thumbHeight + 1,
            dimPaint
        )
    }

    /**
     * Thumbnail i starts at imageAreaStart + i × thumbWidth − scrollOffset; the last one is cut to
     * thumbWidth × lastFrameFraction, e.g. 80 × 0.5 = 40 px, and thumbnails wholly off screen are
     * not drawn.
     */
    private fun drawThumbs(canvas: Canvas) =
        thumbs.indices.forEach { i ->
            val left: Int = -scrollOffset + thumbWidth * i + imageAreaStart
            val thumbTop = baseLineY.roundToInt()
            val thumbBottom = baseLineY.roundToInt() + thumbHeight
            val right: Int = when (i) {
                thumbs.lastIndex -> (left + (thumbWidth * lastFrameFraction).roundToInt())
                else -> (left + thumbWidth)
            }
            if ((right > 0) && left < viewWidth) {
                dstRect.set(left, thumbTop, right, thumbBottom)
                // The clip, rotation and scale apply to one thumbnail only; restoring in finally
                // undoes them even if drawing throws.
                val chekpoint = canvas.save()
                try {
                    val thumb: Bitmap = thumbs[i] ?: (thumbs.first() ?: emptyBitmap)
                    val centerX: Float = dstRect.centerX().toFloat()
                    val centerY: Float = dstRect.centerY().toFloat()
                    canvas.clipRect(dstRect)
                    canvas.rotate(rotation.angle.toFloat(), centerX, centerY)
                    // Scaling before the rotation makes the turned bitmap fill dstRect: at 0° a
                    // full thumbnail gets factors 1 and 1; at 90° the factors are
                    // thumbHeight/thumbWidth and thumbWidth/thumbHeight, which swap the box's
                    // sides so the quarter turn brings them back.
                    canvas.scale(
                        thumbRectF.width() / dstRect.width(),
                        dstRect.height() / thumbRectF.height(),
                        centerX,
                        centerY
                    )

                    // crop the bitmap centrally to the aspect ratio of the destination rect
                    val bitmapHeight = thumb.height.toDouble()
                    val bitmapWidth = thumb.width.toDouble()
                    val dstHeight = dstRect.height().toDouble()
                    val dstWidth = dstRect.width().toDouble()
                    val scaledHeight = bitmapHeight * dstWidth / bitmapWidth
                    val scaledWidth = bitmapWidth * dstHeight / bitmapHeight
                    // Example: a 160×90 bitmap into an 80×100 box gives scaledHeight 45 and
                    // scaledWidth about 177.8; deltaY is negative and becomes 0, deltaX is about
                    // 44, so the source is 44..116 by 0..90, a 0.8 ratio like the box.
                    val deltaY = ((scaledHeight - dstHeight) / scaledHeight * bitmapHeight / 2).coerceAtLeast(0.0)
                    val deltaX = ((scaledWidth - dstWidth) / scaledWidth * bitmapWidth / 2).coerceAtLeast(0.0)

                    srcRect.set(
                        deltaX.toInt(), deltaY.toInt(), (bitmapWidth - deltaX).toInt(), (bitmapHeight - deltaY).toInt()
                    )

                    canvas.drawBitmap(thumb, srcRect, dstRect, bitmapPaint)
                }
                finally {
                    canvas.restoreToCount(chekpoint)
                }
            }

        }

    /**
     * Children such as the thumbnail animation view are drawn first, so everything below lies on
     * top of them.
     */
    public override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (durationMs == 0L) {
            return
        }
        // While a fling is running, its current x becomes the scroll offset and the range is
        // reported as still dragging.
        if (scroller.computeScrollOffset()) {
            scrollOffset = scroller.currX
            notifyRangeChanged(this, true)
        }
        // This translation is not restored, so every later drawing step is offset by the top
        // padding.
        canvas.translate(0f, paddingTop.toFloat())

        val checkpoint = canvas.save()
        try {
            // The rounded rect built in onSizeChanged gives the thumbnails and both dims rounded
            // corners.
            canvas.clipPath(clipPath)
            drawThumbs(canvas)

            // Left dim: from the first thumbnail's x (or 0 if scrolled past) to the left pointer
            // plus pointerOffset.
            canvas.drawRect(
                Math.max(imageAreaStart - scrollOffset, 0).toFloat(),
                baseLineY.toFloat(),
                (imageAreaStart + leftPosition).toFloat() + pointerOffset,
                baseLineY + thumbHeight + 1,
                dimPaint
            )
            drawSelection(canvas)
        }
        finally {
            canvas.restoreToCount(checkpoint)
        }

        canvas.save()
        // Translating to the pointer's x lets leftPointerRect, which spans −sideRectWidth..0, sit
        // just left of it; the bounds grow by half the line stroke above and below.
        canvas.translate((baseOffset + leftPosition).toFloat(), baseLineY.toFloat())
        leftPointerDrawable.setBounds(
            leftPointerRect.left,
            leftPointerRect.top - (linePaint.strokeWidth / 2).toInt(),
            leftPointerRect.right,
            leftPointerRect.bottom + (linePaint.strokeWidth / 2).toInt()
        )
        leftPointerDrawable.draw(canvas)
        // Vertical mark centred on the view's height, with baseLineY subtracted to undo the
        // translation.
        canvas.drawLine(
            -(sideRectWidth / 2f),
            (viewHeight / 2 - blackLineHeight / 2 - baseLineY).toFloat(),
            -(sideRectWidth / 2f),
            (viewHeight / 2 + blackLineHeight / 2 - baseLineY).toFloat(),
            linePaint
        )
        canvas.restore()
        canvas.save()
        canvas.translate((baseOffset + rightPosition).toFloat(), baseLineY.toFloat())
        rightPointerDrawable.setBounds(
            rightPointerRect.left,
            rightPointerRect.top - (linePaint.strokeWidth / 2).toInt(),
            rightPointerRect.right,
            rightPointerRect.bottom + (linePaint.strokeWidth / 2).toInt()
        )
        rightPointerDrawable.draw(canvas)
        canvas.drawLine(
            (sideRectWidth / 2f),
            (viewHeight / 2 - blackLineHeight / 2 - baseLineY).toFloat(),
            (sideRectWidth / 2f),
            (viewHeight / 2 + blackLineHeight / 2 - baseLineY).toFloat(),
            linePaint
        )
        canvas.restore()
        // Moves the border's top up by half the line stroke; the bottom is rounded up so the
        // border covers the full thumbnail height.
        val compensation: Float = baseLineY - linePaint.strokeWidth / 2

        borderLineDrawable.setBounds(
            (baseOffset + leftPosition), (compensation.roundToInt()),
            (baseOffset + rightPosition), (ceil((compensation + thumbHeight)).toInt())
        )
        borderLineDrawable.draw(canvas)

        val x: Float = (contentStart + playerPosition).toFloat()
        // The line is trackHeight tall and starts half the height difference above the strip, in
        // integer division, e.g. (60 − 45) / 2 = 7 px above baseLineY.
        val y: Float = baseLineY - (trackHeight - thumbHeight) / 2
        canvas.drawLine(x, y, x, y + (trackHeight), playerLinePaint)
    }

    /**
     * Takes the spec sizes whatever their mode, with the height raised to at least thumbHeight.
     */
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(
            MeasureSpec.getSize(widthMeasureSpec),
            MeasureSpec.getSize(heightMeasureSpec).coerceAtLeast(thumbHeight)
        )
    }

    public override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewHeight = h
        viewWidth = w

        thumbWidth = (thumbHeight * 0.8f).roundToInt()
        updateThumbRect(rotation)

        // Whole thumbnails fitting between the margins and pointer widths on both sides, e.g.
        // (1080 − (8 + 24) × 2) / 80 = 12, giving a 960 px area starting at 60 and ending at 1020.
        thumbCount = (w - (borderMargin + sideRectWidth) * 2) / thumbWidth

        imageAreaWidth = thumbCount * thumbWidth
        imageAreaStart = (w - imageAreaWidth) / 2
        imageAreaEnd = imageAreaStart + imageAreaWidth

        // Both pointer rects get the drawable's intrinsic height, capped at thumbHeight and
        // centred vertically in the strip.
        val rightPointerHeight: Int = (rightPointerDrawable.intrinsicHeight).coerceAtMost(thumbHeight)
        val rightDrawableYStart: Int = (thumbHeight - rightPointerHeight) / 2
        val rightDrawableYEnding: Int = rightDrawableYStart + rightPointerHeight

        leftPointerRect = Rect(
            -sideRectWidth, rightDrawableYStart, 0, rightDrawableYEnding
        )
        rightPointerRect = Rect(0, rightDrawableYStart, sideRectWidth, rightDrawableYEnding)

        lineRect = Rect(-(sideRectWidth / 2), 0, (sideRectWidth / 2), thumbHeight)
        // The selection is reset to the full track with the player at its start; setParams later
        // replaces these values.
        baseOffset = imageAreaStart
        trackWidth = imageAreaEnd - baseOffset
        maxSelectionWidth = trackWidth
        leftPosition = 0
        rightPosition = trackWidth
        playerPosition = 0
        contentStart = baseOffset
        thumbsTrackWidth = trackWidth
        minSelectionGap = trackWidth / 4
        actionCallback?.let {
            // Requires actionCallback to be an EditorDispatcher owned by a VideoTrimmerFragment,
            // or the casts throw; the new thumbnail layout is published to its view model.
            val fragment = (it as EditorDispatcher).owner as VideoTrimmerFragment
            val viewModel = fragment.viewModel
            viewModel.thumbsConfig = ThumbsConfig(
                thumbWidth,
                thumbHeight,
                thumbCount,
                viewModel.config.minItemDurationMicroSec,
                true
            )
            // Timeline thumbnails are requested again only while a clip is being edited.
            if (viewModel.isEditingClip()) {
                viewModel.updateTimelineThumbs()
            }
        }
        // The screen is told that the selection is the whole track again.
        resetCallback?.invoke()
        // The animation view is sized to the thumbnail area; a view set after this call keeps its
        // size until the next resize.
        thumbAnimationView?.let { thumbAnimationView ->
            val layoutParams = thumbAnimationView.layoutParams as LayoutParams
            layoutParams.width = imageAreaWidth
            layoutParams.height = thumbHeight
            thumbAnimationView.layoutParams = layoutParams
        }
        clipPath.reset()
        clipPath.addRoundRect(
            imageAreaStart.toFloat(), baseLineY,
            imageAreaEnd.toFloat(), baseLineY + thumbHeight,
            cornerRadius, cornerRadius,
            Path.Direction.CW
        )
    }

    /**
     * Returns false while the duration is zero so touches pass on; otherwise every event is
     * consumed and the gesture detector sees it first.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (durationMs == 0L) {
            return false
        }
        if (event != null) {
            gestureDetector.onTouchEvent(event)
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    if (touchMode == 0) {
                        val touchX = event.getX(0).roundToInt()

                        // The playback line is tested before either pointer, so where they overlap
                        // the line wins; isInWidth checks only x, inclusive at both edges.
                        when {
                            lineRect.isInWidth(touchX, contentStart + playerPosition) -> {
                                touchMode = 3
                                notifyRangeChanged(this, true)
                                invalidate()
                            }

                            leftPointerRect.isInWidth(touchX, baseOffset + leftPosition) -> {
                                touchMode = 1
                                // Pressing a pointer moves the playback line onto it before any
                                // drag.
                                playerPosition = leftPosition
                                notifyRangeChanged(this, true)
                                invalidate()
                            }

                            rightPointerRect.isInWidth(touchX, baseOffset + rightPosition) -> {
                                touchMode = 2
                                playerPosition = rightPosition
                                notifyRangeChanged(this, true)
                                invalidate()
                            }

                            else -> {
                                // A touch outside the line and both pointers scrolls the strip.
                                touchMode = 4
                                notifyRangeChanged(this, true)
                                invalidate()
                            }
                        }
                    }
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    touchMode = 0
                    notifyRangeChanged(this, false)
                    invalidate()
                }

                MotionEvent.ACTION_MOVE -> {
                    when (touchMode) {
                        1 -> {
                            // Checked in order: below 0, then too wide, then too close. Example
                            // with rightPosition 600, maxSelectionWidth 500, minSelectionGap 100:
                            // −5 → 0, 50 → 100, 550 → 500, 300 stays 300.
                            val target: Int = leftPosition + (event.x - lastTouchX).roundToInt()
                            leftPosition =
                                when {
                                    (target < 0) -> 0
                                    (target < rightPosition - maxSelectionWidth) -> rightPosition - maxSelectionWidth
                                    (target > rightPosition - minSelectionGap) -> rightPosition - minSelectionGap
                                    else -> target
                                }
                            playerPosition = leftPosition
                            notifyRangeChanged(this, true)
                            invalidate()
                        }

                        2 -> {
                            // The minimum gap is checked first, then the maximum width capped at
                            // trackWidth, then the track end.
                            val target: Int = rightPosition + (event.x - lastTouchX).roundToInt()
                            rightPosition =
                                when {
                                    (target < leftPosition + minSelectionGap) -> leftPosition + minSelectionGap
                                    (target > leftPosition + maxSelectionWidth) -> (leftPosition + maxSelectionWidth).coerceAtMost(trackWidth)
                                    (target > trackWidth) -> trackWidth
                                    else -> target
                                }

                            playerPosition = rightPosition
                            notifyRangeChanged(this, true)
                            invalidate()
                        }

                        3 -> {
                            // Dragging the line keeps it between the two pointers.
                            playerPosition = (playerPosition + (event.x - lastTouchX).roundToInt())
                                .coerceAtLeast(leftPosition)
                                .coerceAtMost(rightPosition)
                            notifyRangeChanged(this, true)
                            invalidate()
                        }

                        4 -> {
                            // The strip moves with the finger, so the offset changes by the
                            // opposite of the finger's delta, clamped to 0..maxScrollOffset.
                            val target: Int = scrollOffset + -(event.x - lastTouchX).roundToInt()
                            scrollOffset = target.coerceAtLeast(0).coerceAtMost(maxScrollOffset)
                            notifyRangeChanged(this, true)
                            invalidate()
                        }
                    }
                }
            }

            // Updated after every event, including ACTION_DOWN, so the first move is measured from
            // the press point.
            lastTouchX = event.x
        }
        return true
    }

    fun setParams(params: TrimmerParams) {
        durationMs = params.totalVideoDurationMicroSec
        val selectedRange = params.videoPositionRangeMs
        trimDurationMs = params.durationScreenScaleMicroSec
        lastFrameFraction = params.lastImageReminderPart
        val sourceUri = params.videoSourceUri
        // A new source hides the old thumbnails and shows the animation view until setThumbs
        // brings new ones.
        if (sourceUri != this.params?.videoSourceUri) {
            thumbAnimationView?.visibility = VISIBLE
            thumbs = emptyList()
            invalidate()
        }
        this.params = params
        // Pixels for the minimum item duration, rounded up; the maximum below converts
        // availableDurationMs to microseconds and rounds down.
        minSelectionGap = ceil(
            trackWidth.toDouble() * params.minItemDurationMicroSec / trimDurationMs.toDouble()).toInt()
        maxSelectionWidth = floor(
            trackWidth.toDouble() * (params.availableDurationMs * 1000L) / trimDurationMs.toDouble()).toInt()

        // Example: 20 thumbnails of 80 px with lastFrameFraction 0.25 give 1600 − 60 = 1540 px.
        timelineWidth =
            (params.totalThumbsCount * thumbWidth - ((1.0 - lastFrameFraction) * thumbWidth).roundToInt())
        maxScrollOffset = timelineWidth - imageAreaWidth

        // Time before the window's left edge, chosen so the selection's upper end falls at the
        // window's right edge, or 0 when it fits from the start.
        val rightBorderOffsetUs: Long =
            (1000L * selectedRange.upper - trimDurationMs).coerceAtLeast(0L)
        // Example: upper 30000 ms, trimDurationMs 10,000,000 and durationMs 60,000,000 give an
        // offset of 20,000,000, one third of 1540 ≈ 513 px, capped at maxScrollOffset.
        scrollOffset = ((rightBorderOffsetUs / durationMs.toDouble()) * timelineWidth)
            .roundToInt()
            .coerceAtMost(maxScrollOffset)
        // Continuing the example with lower 25000 ms and a 960 px track: 5,000,000 / 10,000,000 ×
        // 960 = 480 px, while rightPosition comes to 960.
        leftPosition =
            ((((1000L * selectedRange.lower - rightBorderOffsetUs).coerceAtLeast(0L)) /
                trimDurationMs
                    .toDouble()) * trackWidth)
                .roundToInt()
        rightPosition =
            (((1000 * selectedRange.upper - rightBorderOffsetUs).coerceAtLeast(0) /
                trimDurationMs
                    .toDouble()) * trackWidth)
                .roundToInt()
                .coerceAtMost(trackWidth)
        playerPosition = leftPosition
        invalidate()
    }

    /**
     * Ignored until params are set; the result is not clamped, so the line can be drawn outside
     * the selection.
     */
    fun setPlayerPosition(positionMs: Long) {
        params ?: return
        val posUs: Long = positionMs * 1000
        val scrollOffsetUs: Long = ((scrollOffset / timelineWidth.toDouble()) * durationMs)
            .roundToLong()

        // Example: 27000 ms with a 20,000,000 µs scroll, trimDurationMs 10,000,000 and a 960 px
        // track gives 0.7 × 960 = 672 px.
        playerPosition = (((posUs - scrollOffsetUs).toDouble().div(trimDurationMs)) * thumbsTrackWidth)
            .roundToInt()
        invalidate()
    }

    fun setThumbAnimationView(view: View) {
        thumbAnimationView = view
        // Added as a child, so dispatchDraw paints the trimmer overlay on top of it.
        addView(view)
    }

    fun setThumbs(thumbs: List<Bitmap>) {
        // The list's elements are non-null, so any non-empty list hides the animation view and an
        // empty one leaves it as it is.
        if (thumbs.lastOrNull() != null) {
            thumbAnimationView?.visibility = GONE
        }

        this.thumbs = thumbs
        invalidate()
    }

    /**
     * Takes the trimmer screen's callback: the view reads its screen, the fragment that holds it, through
     * actionCallback's owner, and tells the callback when a resize resets the selection to the whole track.
     */
    fun setActionCallback(callback: () -> Unit) {
        resetCallback = callback
        // findFragment needs the view to be inside a fragment's view hierarchy, otherwise it
        // throws.
        actionCallback = EditorDispatcher(findFragment<Fragment>(), 30)
    }

    /** The trimmer screen's name for [setTrimmerState]: whether the selection is active. */
    fun setState(active: Boolean) = setTrimmerState(active)

    /** The trimmer screen's name for [setPlayerPosition]: the player's position in ms. */
    fun setProgress(positionMs: Long) = setPlayerPosition(positionMs)

    /** The clips' and the music's volumes as the trimmer's view model publishes them (audioState); held, as the trim bar shows no sound control. */
    private var audioState: app.gallery3.AdvancedAudioVolumeParams? = null

    fun setAudioState(state: app.gallery3.AdvancedAudioVolumeParams) {
        audioState = state
    }

    fun setTrimmerState(active: Boolean) {
        val newColor: Int = if (active) {
            activeColor
        }
        else {
            inactiveColor
        }
        pointerPaint.color = newColor

        // The border drawable gets no states when active and the activated state when inactive.
        var state = intArrayOf()
        if (!active) {
            state = intArrayOf(android.R.attr.state_activated)
        }

        // The border drawable and the pointer colours are switched together, and the view is
        // redrawn once.
        borderLineDrawable.state = state
        linePaint.color = lineColor

        AppUtils.setDrawableColor(leftPointerDrawable, newColor)
        AppUtils.setDrawableColor(rightPointerDrawable, newColor)
        invalidate()
    }

    companion object {
        @JvmStatic
        private fun Rect.isInWidth(x: Int, offset: Int): Boolean =
            (x >= (this.left + offset) && x <= (this.right + offset))


        private fun notifyRangeChanged(view: TrimmerView, dragging: Boolean) {
            // Scroll pixels map onto the whole duration and pointer pixels onto trimDurationMs;
            // the sums are divided down to milliseconds. Example: 513 / 1540 × 60,000,000 ≈
            // 19,987,013 µs plus 480 / 960 × 10,000,000 = 5,000,000 gives a lower bound of 24987
            // ms.
            val scrollOffsetUs = ((view.scrollOffset /
                view.timelineWidth.toDouble()) * view.durationMs).roundToLong()
            val leftPositionUs = ((view.leftPosition /
                view.trackWidth.toDouble()) * view.trimDurationMs).roundToLong()
            val rightPositionUs = ((view.rightPosition /
                view.trackWidth.toDouble()) * view.trimDurationMs).roundToLong()
            // The reported player time is clamped inside the selection even when the drawn line
            // lies outside it.
            val playerPositionUs: Long = (((view.playerPosition /
                view.trackWidth.toDouble()) * view.trimDurationMs)).roundToLong()
                .coerceAtLeast(leftPositionUs)
                .coerceAtMost(rightPositionUs)
            val leftPos: Long = (leftPositionUs + scrollOffsetUs) / 1000
            val rightPos: Long = (scrollOffsetUs + rightPositionUs) / 1000
            view.actionCallback?.let { callback ->
                val rangeMs = Range(leftPos, rightPos)
                val playerPos: Long = (scrollOffsetUs + playerPositionUs) / 1000L
                // Without an actionCallback nothing is reported and the label is left as it was.
                val fragment = (callback as EditorDispatcher).owner as VideoTrimmerFragment
                val mode = fragment.binding.trimmerView.mode
                // the time label follows the pointer that is being dragged
                val timeMs: Long? =
                    if (mode != 1) {
                        if (mode == 2) rangeMs.upper else null
                    }
                    else {
                        rangeMs.lower
                    }
                if (timeMs != null) {
                    val selectedClip = fragment.viewModel.selectedClip
                    if (selectedClip != null) {
                        val trimmerView = fragment.binding.trimmerView
                        // The label's x is the time's share of the selected clip's duration across
                        // the image area, shifted by the trimmer's start margin and
                        // imageAreaStart, then centred by half the label's width.
                        val percent = timeMs.toFloat() / selectedClip.durationMs * trimmerView.imageAreaWidth
                        val resultX: Float = percent +
                            ((trimmerView.layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart ?: 0) +
                            trimmerView.imageAreaStart
                        val timeOverlay = fragment.binding.timeOverlay
                        // The label is placed at the trimmer's top less its own bottom margin.
                        timeOverlay.x = resultX - timeOverlay.width / 2
                        timeOverlay.y = fragment.binding.trimmerView.y -
                            ((timeOverlay.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0)
                        timeOverlay.text = DurationFormatter.formatDuration(
                            fragment.viewModel.settingsProvider,
                            timeMs
                        )
                        fragment.binding.timeOverlay.visibility = View.VISIBLE
                    }
                }
                else {
                    fragment.binding.timeOverlay.visibility = View.GONE
                }

                // The view model receives the range, the player time, true and whether the touch
                // is still going on.
                fragment.viewModel.onTrimRangeChanged(rangeMs, playerPos, true, dragging)
            }

        }


    }



}
