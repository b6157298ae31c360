/*
 * A horizontal trimming control where the user drags a start handle, an end handle or a playback
 * cursor across a content area, and the selection is reported as percentages of that area.
 * onSizeChanged derives the content bounds from padding and handle width and resets the selection
 * to the full width. onDraw paints the outline, the dimmed areas outside the selection, the
 * selected drawable, both handles and the cursor line, then writes the cursor's millisecond
 * position into the dialog's view model. onTouchEvent chooses a drag mode on ACTION_DOWN, clamps
 * movement on ACTION_MOVE, and seeks the player and notifies listeners on ACTION_UP or
 * ACTION_CANCEL. setMinRangeRatio and setTrimPositionsRatio scale by the content width, so when
 * called before layout they wait for a one-shot layout listener.
 */
package com.fenriro.sdk.veui.ui.widget.music

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Range
import android.view.MotionEvent
import android.view.View
import androidx.core.graphics.withTranslation
import app.attrs.StyleableIds
import camera.TrimCursorListener as CompositeCallback
import com.circliva.circliva.R
import app.editor.dialogs.EditTrackDialog
import kotlin.collections.Outlined
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.roundToLong
import music.MediaTrimmerChangeListener
import music.TrimmerCursorChangeListener

class MediaTrimmerView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attributeSet, defStyleAttr) {

    /**
     * Width in pixels of each handle drawable, reserved at both ends of the view so a handle at
     * either extreme still fits inside it.
     */
    private val pointerWidth: Float
    val contentAreaStart: Float
        get() = contentStart
    val contentAreaWidth: Float
        get() = contentWidth

    /**
     * trimStart and trimEnd are pixel offsets from contentStart, kept within 0..contentWidth by
     * the drag clamps.
     */
    private var trimStart = 0f
    private var trimEnd = 0f
    /**
     * Smallest and largest allowed selection width in pixels; maxRange is the full content width
     * after every size change.
     */
    private var minRange = 0f
    private var maxRange = 0f
    private var contentWidth = 0f
    private var contentStart = 0f
    private var contentEnd = 0f
    private var contentTop = 0f
    private var contentBottom = 0f
    /**
     * playerPosition is relative to the content start, and playerOffset (contentStart) converts it
     * to view x when drawing and back from touch x when dragging.
     */
    private var playerPosition = 0f
    private var playerOffset = 0f
    /**
     * Content width captured at the last size change; setPlayerPosition and setTrimPositionsRatio
     * scale their fractions by it.
     */
    private var trimWidth = 0f

    /**
     * Fractions of the selection width by which the outline's top corners are pulled inward; with
     * a 200 px selection and leftSlant 0.1 the top-left corner sits 20 px right of the bottom-left
     * one, and 0 gives straight sides.
     */
    var leftSlant = 0f
    var rightSlant = 0f

    private var trimmerListener: MediaTrimmerChangeListener? = null
    private var cursorListener: TrimmerCursorChangeListener? = null

    private val rightPointerDrawable: Drawable
    private val leftPointerDrawable: Drawable
    private val selectedDrawable: Drawable
    /**
     * Vertical inset in pixels of the outline's top and bottom edges from the content bounds.
     */
    private val rectWidth: Int
    /**
     * 0 while no drag is active, otherwise one of the MODE_ constants set on ACTION_DOWN.
     */
    var mode = 0
        private set

    private val leftPointerRect = RectF()
    private val rightPointerRect = RectF()
    private val fillPaint = Paint()
    private val pointerPaint = Paint()
    private val outlinePaint = Paint()
    private var playerPointerWidth: Float
    private var playerPointerColor: Int

    /**
     * Twice the vertical padding dimension; the handle rectangles are the view height minus this
     * value.
     */
    private val verticalPadding: Int

    var onTrimmerChangeListener: MediaTrimmerChangeListener?
        get() = trimmerListener
        set(listener) {
            trimmerListener = listener
        }

    var onTrimmerCursorChangeListener: TrimmerCursorChangeListener?
        get() = cursorListener
        set(listener) {
            cursorListener = listener
        }

    /**
     * X of the previous touch event; move deltas for the handles are measured from it, so the
     * ACTION_DOWN position is the first reference.
     */
    private var lastTouchX = 0f

    /**
     * Percentage of the content width, e.g. playerPosition 100 in a 400 px content area gives 25;
     * before the first size change both values are 0, so the result is NaN.
     */
    val playerPositionProgress: Float
        get() = playerPosition / contentWidth * 100f
    val rangePositionsProgress: Range<Float>
        get() = Range(trimStart / contentWidth * 100f, trimEnd / contentWidth * 100f)

    /**
     * When false, the handles are neither drawn nor hit-tested, and the whole content area is
     * dimmed instead.
     */
    var trimPointersVisible = true
        set(value) {
            field = value
            invalidate()
        }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The content area is inset by padding plus one handle width on each side.
        contentStart = paddingStart + pointerWidth
        contentEnd = w - (paddingEnd + pointerWidth)
        contentTop = paddingTop.toFloat()
        contentBottom = (h - paddingBottom).toFloat()
        contentWidth = contentEnd - contentStart
        // Handle rectangles are in local coordinates: the left one ends at its origin and the
        // right one starts there, so after translation both sit outside the selection.
        leftPointerRect[-pointerWidth, 0f, 0f] = (h - verticalPadding).toFloat()
        rightPointerRect[0f, 0f, pointerWidth] = (h - verticalPadding).toFloat()
        // Any size change discards earlier trim positions, the cursor position and the min range,
        // selecting the full width again.
        trimStart = 0f
        trimEnd = contentWidth
        minRange = trimStart
        maxRange = trimEnd
        playerPosition = 0f
        playerOffset = contentStart
        trimWidth = contentWidth
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Reduces to trimEnd - trimStart; the pointerWidth terms cancel.
        val selectionWidth: Float = trimEnd + pointerWidth - (trimStart + pointerWidth)
        val leftSlantOffset = leftSlant * selectionWidth
        val rightSlantOffset = selectionWidth * rightSlant
        val path = Path()
        // Builds a trapezoid whose bottom corners sit at the selection edges offset by
        // pointerWidth and whose top corners are inset by the slant offsets; it is drawn first, so
        // every later layer covers it.
        path.moveTo(trimStart + pointerWidth, contentBottom - rectWidth)
        path.lineTo(trimStart + pointerWidth + leftSlantOffset, contentTop + rectWidth)
        path.lineTo(trimEnd + pointerWidth - rightSlantOffset, contentTop + rectWidth)
        path.lineTo(trimEnd + pointerWidth, contentBottom - rectWidth)
        canvas.drawPath(path, outlinePaint)
        if (trimPointersVisible) {
            // Dims the content before the selection start.
            canvas.drawRect(
                contentStart,
                contentTop,
                contentStart + trimStart,
                contentBottom,
                fillPaint
            )
            // Dims the content after the selection end.
            canvas.drawRect(
                contentStart + trimEnd,
                contentTop,
                contentEnd,
                contentBottom,
                fillPaint
            )
            selectedDrawable.setBounds(
                (contentStart + trimStart).toInt(),
                contentTop.toInt(),
                (contentStart + trimEnd).toInt(),
                contentBottom.toInt()
            )
            selectedDrawable.draw(canvas)
            // Translates so the left handle's right edge lands exactly on the selection start.
            canvas.withTranslation(
                x = contentStart + trimStart, y = contentTop
            ) {
                leftPointerDrawable.setBounds(
                    leftPointerRect.left.roundToInt(),
                    leftPointerRect.top.roundToInt(),
                    leftPointerRect.right.roundToInt(),
                    leftPointerRect.bottom.roundToInt()
                )
                leftPointerDrawable.draw(canvas)
            }
            // The x offset is truncated to whole pixels before translating the right handle.
            canvas.withTranslation(
                x = (contentStart + trimEnd).toInt().toFloat(),
                y = contentTop,
            ) {
                rightPointerDrawable.setBounds(
                    rightPointerRect.left.roundToInt(),
                    rightPointerRect.top.roundToInt(),
                    rightPointerRect.right.roundToInt(),
                    rightPointerRect.bottom.roundToInt()
                )
                rightPointerDrawable.draw(canvas)
            }
        } else {
            canvas.drawRect(contentStart, contentTop, contentEnd, contentBottom, fillPaint)
        }
        // The cursor line spans the full view height, not just the content area.
        playerPosition.plus(playerOffset).also {
            canvas.drawLine(it, 0f, it, canvas.height.toFloat(), pointerPaint)
        }

        // Publishes the current player position in milliseconds of the edited music effect
        cursorListener?.let { listener ->
            val progress = playerPositionProgress
            // The cursor listener must be a CompositeCallback whose target is an EditTrackDialog,
            // otherwise these casts throw ClassCastException.
            val viewModel = ((listener as CompositeCallback).target as EditTrackDialog).viewModel
            val effect = viewModel.selectedClip.value
            // With no selected clip the duration is 0, so position 0 is published; e.g. progress
            // 25 with an 8000 ms clip publishes 2000.
            val durationMs = effect?.sourceDurationMs ?: 0L
            viewModel.playerPositionMs.value = (progress * durationMs / 100f).roundToLong()
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Keeps a scrolling parent from taking over the gesture once a drag starts.
                parent?.requestDisallowInterceptTouchEvent(true)
                if (mode == 0) {
                    // The left handle spans contentStart + trimStart - pointerWidth up to
                    // contentStart + trimStart (e.g. 60..80 for contentStart 30, trimStart 50,
                    // pointerWidth 20); it is tested first, so it wins where the handles overlap.
                    if (trimPointersVisible && event.x >= leftPointerRect.left + (contentStart + trimStart) && event.x <= leftPointerRect.right + (contentStart + trimStart)) {
                        mode = MODE_DRAG_START_POINTER
                    } else if (trimPointersVisible && event.x >= rightPointerRect.left + (contentStart + trimEnd) && event.x <= rightPointerRect.right + (contentStart + trimEnd)) {
                        mode = MODE_DRAG_END_POINTER
                    } else {
                        // Any other touch, inside the selection or not, grabs the cursor.
                        mode = MODE_DRAG_PLAYER
                    }
                    when (mode) {
                        // Playback pauses while the cursor is scrubbed and resumes on release.
                        MODE_DRAG_PLAYER -> cursorListener?.let { listener ->
                            ((listener as CompositeCallback).target as EditTrackDialog).viewModel.trimRangeController.pause()
                        }
                        MODE_DRAG_START_POINTER -> trimmerListener?.onStartPointerPressed()
                        MODE_DRAG_END_POINTER -> trimmerListener?.onEndPointerPressed()
                    }
                    invalidate()
                }
            }
            MotionEvent.ACTION_MOVE -> {
                when (mode) {
                    MODE_DRAG_START_POINTER -> {
                        //coerce subtracting start point
                        val newStart = trimStart + (event.x - lastTouchX)
                        // The order of the checks matters: the start first stays at or above 0,
                        // then keeps the width no larger than maxRange and no smaller than
                        // minRange; e.g. trimEnd 300, minRange 50 and newStart 280 give 250.
                        trimStart = when {
                            newStart < 0f -> 0f
                            newStart < trimEnd - maxRange -> trimEnd - maxRange
                            newStart > trimEnd - minRange -> trimEnd - minRange
                            else -> newStart
                        }
                        // Pushes the cursor along so it never falls before the selection start.
                        if (trimStart >= playerPosition) {
                            playerPosition = trimStart
                        }
                        notifyTrimChanged(true)
                    }
                    MODE_DRAG_END_POINTER -> {
                        //coerce adding end point
                        val newEnd = trimEnd + (event.x - lastTouchX)
                        trimEnd = when {
                            newEnd < trimStart + minRange -> trimStart + minRange
                            // Caps the width at maxRange and the end at the content width; e.g.
                            // trimStart 100, maxRange 400, contentWidth 450 and newEnd 520 give
                            // min(500, 450) = 450.
                            newEnd > trimStart + maxRange -> min(trimStart + maxRange, contentWidth)
                            newEnd > contentWidth -> contentWidth
                            else -> newEnd
                        }
                        // Pulls the cursor back so it never lies past the selection end.
                        if (trimEnd <= playerPosition) {
                            playerPosition = trimEnd
                        }
                        notifyTrimChanged(true)
                    }
                    MODE_DRAG_PLAYER -> {
                        // The cursor is clamped to the current selection.
                        playerPosition =
                            min(max(event.x - playerOffset, this.trimStart), this.trimEnd)
                    }
                }
                invalidate()
                // This branch returns early, so it records the touch x itself.
                lastTouchX = event.x
                return true
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                when (mode) {
                    MODE_DRAG_PLAYER -> {
                        // Seeks to where the cursor was released, then resumes playback.
                        seekPlayer()
                        cursorListener?.let { listener ->
                            ((listener as CompositeCallback).target as EditTrackDialog).viewModel.trimRangeController.play()
                        }
                    }
                    MODE_DRAG_START_POINTER -> {
                        // The cursor may have been pushed by the handle, so the player seeks to
                        // its new place before the final change is reported.
                        seekPlayer()
                        notifyTrimChanged(true)
                        trimmerListener?.onStartPointerReleased()
                    }
                    MODE_DRAG_END_POINTER -> {
                        seekPlayer()
                        notifyTrimChanged(true)
                        trimmerListener?.onEndPointerReleased()
                    }
                }
                // Clearing the mode lets setPlayerPosition move the cursor again.
                mode = 0
                invalidate()
            }
        }
        lastTouchX = event.x
        return true
    }

    /**
     * Converts the cursor percentage to milliseconds using the controller's source duration, e.g.
     * 25% of 8000 ms seeks to 2000; nothing happens if there is no listener or no player.
     */
    private fun seekPlayer() {
        cursorListener?.let { listener ->
            val progress = playerPositionProgress
            val trimmingPlayer =
                ((listener as CompositeCallback).target as EditTrackDialog).viewModel.trimRangeController
            trimmingPlayer.player?.seekTo((progress * trimmingPlayer.sourceDurationMs / 100f).roundToLong())
        }
    }

    /**
     * interrupted is true for changes from dragging and false for changes made through
     * setTrimPositionsRatio.
     */
    private fun notifyTrimChanged(interrupted: Boolean) {
        trimmerListener?.onTrimChanged(rangePositionsProgress, interrupted)
    }

    /**
     * value is a fraction of the content width, e.g. 0.1 of 400 px gives a 40 px minimum; the
     * deferred listener removes itself, so it runs only on the next layout.
     */
    fun setMinRangeRatio(value: Float) {
        if (!isLaidOut || isLayoutRequested) {
            // Applies the ratio once the content width is known
            addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    view.removeOnLayoutChangeListener(this)
                    minRange = contentAreaWidth * value
                }
            })
        } else {
            minRange = contentAreaWidth * value
        }
    }

    /**
     * Takes a color resource id, not a color value.
     */
    fun setPlayerPointerColor(playerPointerColor: Int) {
        this.playerPointerColor = context.getColor(playerPointerColor)
        pointerPaint.color = this.playerPointerColor
    }

    /**
     * Takes a dimension resource id, and the resolved pixel size becomes the cursor stroke width.
     */
    fun setPlayerPointerWidth(width: Int) {
        playerPointerWidth = context.resources.getDimensionPixelSize(width).toFloat()
        pointerPaint.strokeWidth = playerPointerWidth
    }

    /**
     * value is a fraction of trimWidth; it is ignored while a drag is active so that outside
     * updates don't fight the user's finger.
     */
    fun setPlayerPosition(value: Float) {
        if (mode == 0) {
            playerPosition = trimWidth * value
            invalidate()
        }
    }

    /**
     * Lower and upper are fractions of trimWidth; the deferred branch calls this method again
     * after layout, and the cursor is not moved into the new range.
     */
    fun setTrimPositionsRatio(value: Range<Float>) {
        if (!isLaidOut || isLayoutRequested) {
            // Applies the positions once the content width is known
            addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    view.removeOnLayoutChangeListener(this)
                    setTrimPositionsRatio(
                        value
                    )
                }
            })
        } else {
            trimStart = value.lower * trimWidth
            trimEnd = value.upper * trimWidth
            notifyTrimChanged(false)
            invalidate()
        }
    }

    companion object {
        private const val MODE_DRAG_START_POINTER = 1
        private const val MODE_DRAG_END_POINTER = 2
        private const val MODE_DRAG_PLAYER = 3
    }

    /**
     * Attribute indices are positions in R.styleable.MediaTrimmerView; each read falls back to a
     * dimension, color or drawable default when the attribute is absent.
     */
    init {
        val array = context.obtainStyledAttributes(attributeSet, R.styleable.MediaTrimmerView)
        playerPointerWidth =
            Outlined.styledDimension(R.dimen.media_trimmer_player_pointer_width, 5, context, array).toFloat()
        playerPointerColor = array.getColor(4, Color.WHITE)
        pointerWidth = Outlined.styledDimension(R.dimen.media_trimmer_pointer_width, 6, context, array).toFloat()
        val fillColor =
            array.getColor(7, context.getColor(R.color.black_a50))
        rightPointerDrawable = array.getDrawable(2)
            ?: array.resources.getDrawable(R.drawable.bg_music_trimmer_pointer, null)
        leftPointerDrawable = array.getDrawable(1)
            ?: array.resources.getDrawable(R.drawable.bg_music_trimmer_pointer, null)
        selectedDrawable = array.getDrawable(0)
            ?: ColorDrawable(Color.WHITE)
        rectWidth = context.resources.getDimensionPixelSize(R.dimen.timeline_music_trimmer_rect_width)
        val outlineColor = array.getColor(3, context.getColor(R.color.black_a50))
        verticalPadding =
            context.resources.getDimensionPixelSize(R.dimen.media_trimmer_vertical_padding) * 2
        // The array is recycled only after the last attribute read.
        array.recycle()
        fillPaint.apply {
            style = Paint.Style.FILL
            color = fillColor
        }
        pointerPaint.apply {
            strokeWidth = playerPointerWidth
            color = playerPointerColor
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
        }
        outlinePaint.apply {
            color = outlineColor
            style = Paint.Style.FILL
        }
    }
}
