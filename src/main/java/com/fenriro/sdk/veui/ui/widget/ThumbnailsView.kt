/*
 * Draws a row of timeline thumbnails inside a rounded clip, each cropped to fill a thumb cell.
 * onSizeChanged makes each cell as tall as the view and as wide as the height times the scale from
 * TimeLineEditorView's callback, and reports the cell size back to that callback. setThumbs and
 * setThumbsMeta apply their data at once when the view is laid out, and otherwise hand it to a
 * one-shot layout listener.
 */
package com.fenriro.sdk.veui.ui.widget

import app.editor.OneShotLayoutAction
import app.editor.ThumbParams
import callbacks.MultiRoleAdapter as TimelineActionCallback
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import com.fenriro.sdk.ve.thumbs.ResultVideoThumbsMeta
import kotlin.math.roundToInt

class ThumbnailsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var cornerRadius = 0f

    var actionCallback: TimelineActionCallback? = null

    private var thumbWidth = 1
    private var thumbHeight = 1

    private val srcRect = Rect()
    private val destRect = Rect()

    /** The thumbs and the last thumbs' ratios, as the one-shot layout listener (OneShotLayoutAction kinds 1 and 2) sets them. */
    @JvmField
    var thumbs: List<Bitmap?> = emptyList()

    private val bitmapPaint = Paint(Paint.FILTER_BITMAP_FLAG)

    /**
     * Holds the visible fraction of each range's last thumb, keyed by absolute thumb index; absent
     * keys count as 1.0.
     */
    @JvmField
    val thumbRatios = SparseArray<Double>()

    private val clipPath = Path()

    private val emptyBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)

    override fun onDraw(canvas: Canvas) {

        // The path is built in onSizeChanged, so nothing outside the rounded view bounds is drawn.
        canvas.clipPath(clipPath)

        var pageLeft = 0

        var shiftOffset = 0
        val bottom = thumbHeight

        for ((i, thumbBitmap) in thumbs.withIndex()) {
            val bitmap = thumbBitmap ?: emptyBitmap

            pageLeft = (thumbWidth * i) - shiftOffset
            // The shift grows by the hidden part of a partial last thumb and moves only later
            // thumbs: a width of 100 with a ratio of 0.3 adds 70.
            shiftOffset += thumbWidth - (thumbWidth * (thumbRatios[i] ?: 1.0)).roundToInt()
            val pageRight = pageLeft + thumbWidth

            if (pageRight <= 0 || pageLeft >= width) continue

            destRect.set(pageLeft, 0, pageRight, bottom)

            val bitmapHeight = bitmap.height.toDouble()
            val bitmapWidth = bitmap.width.toDouble()

            val destHeight = thumbHeight.toDouble()
            val destWidth = thumbWidth.toDouble()

            // crop the bitmap so that it fills the thumb rect keeping its aspect ratio
            val scaledHeight = bitmapHeight * destWidth / bitmapWidth
            val scaledWidth = bitmapWidth * destHeight / bitmapHeight

            // The side that overflows the cell is trimmed equally at both ends; the other crop
            // comes out negative and is clamped to 0.
            val cropY = ((scaledHeight - destHeight) / scaledHeight * bitmapHeight / 2.0).coerceAtLeast(0.0)
            val cropX = ((scaledWidth - destWidth) / scaledWidth * bitmapWidth / 2.0).coerceAtLeast(0.0)

            srcRect.set(
                    cropX.toInt(),
                    cropY.toInt(),
                    (bitmapWidth - cropX).toInt(),
                    (bitmapHeight - cropY).toInt()
            )

            canvas.drawBitmap(bitmap, srcRect, destRect, bitmapPaint)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        thumbHeight = h
        // actionCallback's target must be a TimeLineEditorView, or the cast throws. Without a
        // callback, or when the editor's callback is null, the scale is 1.25, so a 60 px height
        // gives 75 px thumbs.
        val scale = actionCallback?.let {
            (it.target as TimeLineEditorView).actionCallback?.scale
        } ?: 1.25f
        thumbWidth = (thumbHeight * scale).roundToInt()

        actionCallback?.let {
            // The third value is how many thumbs fit across the view, as a fraction: 1000 / 75 is
            // about 13.33.
            val params = ThumbParams(thumbWidth, thumbHeight, w.toDouble() / thumbWidth)
            (it.target as TimeLineEditorView).actionCallback?.setThumbParams(params)
        }

        clipPath.reset()
        // The radius is read only here, so a value from setCornerRadius shapes the clip only from
        // the next size change on.
        clipPath.addRoundRect(
                RectF(0f, 0f, width.toFloat(), height.toFloat()),
                cornerRadius,
                cornerRadius,
                Path.Direction.CW
        )
    }

    fun setCornerRadius(radius: Float) {
        cornerRadius = radius
        invalidate()
    }

    fun setThumbs(thumbs: List<Bitmap?>) {
        // The thumbs are applied at once only when the view is laid out with no layout pending;
        // otherwise the next layout change applies them.
        if (isLaidOut && !isLayoutRequested) {
            this.thumbs = thumbs
            invalidate()
        } else {
            addOnLayoutChangeListener(OneShotLayoutAction(1, this, thumbs))
        }
    }

    fun setThumbsMeta(thumbsMeta: ResultVideoThumbsMeta) {
        if (isLaidOut && !isLayoutRequested) {
            thumbRatios.clear()
            var indexAbs = 0
            for (meta in thumbsMeta.videoRangesThumbsMeta) {
                indexAbs += meta.thumbsCount
                thumbRatios.put(indexAbs - 1, meta.lastThumbRemainderPart)
            }
            invalidate()
        } else {
            addOnLayoutChangeListener(OneShotLayoutAction(2, this, thumbsMeta))
        }
    }
}
