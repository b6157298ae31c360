/*
 * Shows a strip of video thumbnails with a draggable pointer, and seeks the cover screen's player
 * to the position under the pointer. onSizeChanged sizes the thumbs from the view height, counts
 * how many are needed to cover the width, and submits a thumbnail request through the view model
 * reached via actionCallback. The bitmaps and per-range remainder ratios then arrive through
 * setThumbs and setThumbsMeta. Touches and setupInitialPosition move the pointer, and
 * seekToCurrentPosition turns its position into milliseconds for the player.
 */
package com.fenriro.sdk.veui.ui.widget

import app.dispatch.ActionDispatcher
import app.editor.ThumbActionCallback
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.SparseArray
import android.view.MotionEvent
import android.view.View
import com.fenriro.sdk.ve.thumbs.ThumbHandler
import com.fenriro.sdk.ve.thumbs.ResultVideoThumbsMeta
import com.fenriro.sdk.ve.thumbs.ThumbVideoRequestParams
import com.fenriro.sdk.ve.thumbs.ThumbsConfig
import com.fenriro.sdk.ve.thumbs.ThumbRequestParams
import com.circliva.circliva.R
import app.cover.CoverImageFragment
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.roundToLong
import app.video.sumDuration

class ThumbnailPickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var viewWidth = 0f
    private var topOffset = 0

    private val thumbnailHeight: Int
    private val pointerDrawable: Drawable
    private val cornerRadius: Float

    /**
     * This is the pointer's left edge in view pixels, kept between 0 and maxScrollX.
     */
    private var pointerPosition = 0f
    private var pointerHalfWidth = 0f
    /**
     * This is the view width less the pointer width. It is the pointer position that maps to the
     * end of the video.
     */
    private var maxScrollX = 0f

    var actionCallback: ThumbActionCallback? = null

    private var thumbWidth = 0

    private var thumbs: List<Bitmap?> = emptyList()

    private val bitmapPaint = Paint(Paint.FILTER_BITMAP_FLAG)
    private val destRect = Rect()
    private val srcRect = Rect()

    private val clipPath = Path()

    /**
     * Holds the visible fraction of each range's last thumb, keyed by that thumb's absolute index;
     * a missing key means the full thumb is shown.
     */
    private val thumbRatios = SparseArray<Double>()
    /**
     * Drawn for null entries in thumbs.
     */
    private val emptyBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)

    private fun seekToCurrentPosition() {
        val meta = thumbsMeta ?: return
        val videoDurationMS = meta.totalDurationMicroSec.toLong() / 1000L
        // Takes the pointer's fraction of maxScrollX, multiplies it by the total duration in
        // microseconds, and converts the result to ms.
        val videoProgressMS = ((pointerPosition / maxScrollX).toDouble() * meta.totalDurationMicroSec).roundToLong() / 1000L
        actionCallback?.run {
            // actionCallback must be an ActionDispatcher whose target is a CoverImageFragment, or
            // these casts throw ClassCastException.
            val viewModel = ((this as ActionDispatcher).target as CoverImageFragment).viewModel

            // Positions in the last 60 ms snap to the full duration. With a 10000 ms video, a
            // progress of 9970 fails both tests and seeks to 10000, while 9900 seeks to 9900.
            val videoOffsetMS = if (videoDurationMS - 60L > videoProgressMS
                || videoProgressMS > videoDurationMS
            ) videoProgressMS else videoDurationMS
            viewModel.positionMs = videoOffsetMS
            viewModel.player?.seekTo(videoOffsetMS.toInt(), false)
        }
    }

    override fun onDraw(canvas: Canvas) {
        val rect = srcRect
        val rectDest = destRect
        val clipPath = clipPath
        clipPath.reset()
        // The clip spans thumbs.size full thumb widths, and anything outside it, including the
        // pointer, is hidden.
        clipPath.addRoundRect(
                0f,
                topOffset.toFloat(),
                (thumbs.size * thumbWidth).toFloat(),
                (topOffset + thumbnailHeight).toFloat(),
                cornerRadius,
                cornerRadius,
                Path.Direction.CW
        )

        val checkPoint = canvas.save()
        try {
            canvas.clipPath(clipPath)

            var pageLeft = 0

            var shiftOffset = 0
            val bottom = topOffset + thumbnailHeight

            for ((i, thumbBitmap) in thumbs.withIndex()) {
                val bitmap = thumbBitmap ?: emptyBitmap

                // A range's partial last thumb pulls all later thumbs left by its hidden part.
                // shiftOffset grows only after pageLeft is taken, so the partial thumb itself does
                // not move. With a width of 90 and a ratio of 0.4 at index 2, the shift grows by
                // 54, so thumb 3 starts at 216 and covers all but 36 px of thumb 2.
                pageLeft = (thumbWidth * i) - shiftOffset
                shiftOffset += ((1 - (thumbRatios[i] ?: 1.0)) * thumbWidth).roundToInt()
                val pageRight = pageLeft + thumbWidth

                if (pageRight <= 0 || pageLeft >= viewWidth) {
                    continue
                }

                rectDest.set(pageLeft, topOffset, pageRight, bottom)

                val bitmapHeight = bitmap.height.toDouble()
                val bitmapWidth = bitmap.width.toDouble()

                val destHeight = rectDest.height().toDouble()
                val destWidth = rectDest.width().toDouble()

                // crop the bitmap so that it fills the thumb rect keeping its aspect ratio
                val scaledHeight = bitmapHeight * destWidth / bitmapWidth
                val scaledWidth = bitmapWidth * destHeight / bitmapHeight

                // This is a center crop. A 1920x1080 frame drawn into a 90x160 rect gives a
                // negative vertical crop, clamped to 0, and cropX of about 656, so the source
                // 656..1264 keeps the 90:160 shape.
                val cropY = ((scaledHeight - destHeight) / scaledHeight * bitmapHeight / 2.0).coerceAtLeast(0.0)
                val cropX = ((scaledWidth - destWidth) / scaledWidth * bitmapWidth / 2.0).coerceAtLeast(0.0)

                rect.set(
                        cropX.toInt(),
                        cropY.toInt(),
                        (bitmapWidth - cropX).toInt(),
                        (bitmapHeight - cropY).toInt()
                )

                canvas.drawBitmap(bitmap, rect, rectDest, bitmapPaint)
            }

            // draw pointer if enabled
            if (isEnabled) {
                val pointerX = pointerPosition
                // The nested save keeps the translation to the pointer only. The drawable's bounds
                // start at x 0, so the translate is what places it.
                val pointerCheckPoint = canvas.save()
                canvas.translate(pointerX, 0f)
                try {
                    pointerDrawable.draw(canvas)
                } finally {
                    canvas.restoreToCount(pointerCheckPoint)
                }
            }
        } finally {
            canvas.restoreToCount(checkPoint)
        }
    }

    public override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {

        // The thumb width is the height times 9/16 (for example, 160 gives 90). It is at least 1,
        // so the count division below never divides by zero.
        thumbWidth = (h / (16f / 9f)).roundToInt().coerceAtLeast(1)

        pointerDrawable.run {
            // The pointer spans the view height and its intrinsic width, or one thumb width when
            // the drawable reports -1.
            setBounds(
                    0,
                    0,
                    if (intrinsicWidth == -1) thumbWidth else intrinsicWidth,
                    height
            )

            maxScrollX = (w - bounds.width()).toFloat()
        }

        viewWidth = w.toFloat()
        topOffset = (h - thumbnailHeight) / 2
        pointerHalfWidth = pointerDrawable.bounds.width() / 2f
        val pageWidth = w

        // The count is rounded up so the thumbs cover the width: 1000 / 90 gives 11, and since 990
        // < 1000, 12 are requested.
        var thumbsCount = pageWidth / thumbWidth

        if (thumbsCount * thumbWidth < pageWidth) {
            thumbsCount++
        }

        actionCallback?.run {
            val viewModel = ((this as ActionDispatcher).target as CoverImageFragment).viewModel
            val player = viewModel.playbackSource.params
            // No request is made when actionCallback or the playback params are null.
            if (player != null) {
                val videoRanges = player.videoRanges
                val cfg = ThumbsConfig(
                    0,
                    0,
                    thumbsCount,
                    videoRanges.ranges.sumDuration(true),
                    true
                )
                val videoParams = videoRanges.ranges.mapTo(ArrayList()) {
                    ThumbVideoRequestParams(
                            it.mediaId,
                            it.sourceUri,
                            it.playFromMs..it.playToMs,
                            it.rotation,
                            it.effectiveSpeed
                    )
                }
                val params =
                    ThumbRequestParams(
                        cfg,
                        videoParams
                    )
                // Each size change replaces the view model's thumbs loader with a new handler
                // before the params are submitted.
                viewModel.thumbsLoader =
                    viewModel.dispatchers.createThumbHandler("CoverVM", viewModel.playerListener, null)
                viewModel.thumbsLoader?.submitParams(viewModel.context, params)
                viewModel.thumbsLoader?.let { ThumbHandler.resetCollect(it) }
            }
        }
    }

    init {
        // Index 1 gives the thumb height, 2 the pointer drawable and 0 the corner radius. The
        // first two fall back to resources, and the radius defaults to 0. recycle releases the
        // TypedArray.
        context.obtainStyledAttributes(attrs, R.styleable.ThumbnailPickerView).run {
            thumbnailHeight = getDimensionPixelSize(
                    1,
                    context.resources.getDimensionPixelSize(R.dimen.thumbnail_picker_image_height)
            )

            pointerDrawable = getDrawable(2)
                    ?: this@ThumbnailPickerView.resources.getDrawable(
                            R.drawable.ic_thumbnail_picker_pointer,
                            context.theme
                    )

            cornerRadius = getDimension(0, 0f)
            recycle()
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning true while disabled takes the touch without moving the pointer.
        if (!isEnabled) return true
        // Subtracting the padding and half the pointer width centers the pointer on the finger.
        // The result is capped at the last thumb's left edge, then raised to at least 0, then
        // capped at maxScrollX, so with no thumbs the negative cap yields 0.
        pointerPosition = min(
                max(
                        min(
                                // pointer position in main X coordinate,
                                // but actual move X coordinate in screen
                                event.x - paddingLeft - pointerHalfWidth,
                                ((thumbs.size - 1) * thumbWidth).toFloat()
                        ),
                        0f
                ),
                maxScrollX
        )

        seekToCurrentPosition()

        invalidate()

        return true
    }

    fun setThumbs(thumbs: List<Bitmap?>) {
            this.thumbs = thumbs
            invalidate()
    }

    private var thumbsMeta: ResultVideoThumbsMeta? = null

    /**
     * For example, ranges of 3 and 4 thumbs store their remainders at indices 2 and 6, and any
     * earlier ratios are cleared first.
     */
    fun setThumbsMeta(thumbsMeta: ResultVideoThumbsMeta) {
            this.thumbsMeta = thumbsMeta
            thumbRatios.clear()
            var indexAbs = 0
            for (meta in thumbsMeta.videoRangesThumbsMeta) {
                indexAbs += meta.thumbsCount
                thumbRatios.put(indexAbs - 1, meta.lastThumbRemainderPart)
            }

            invalidate()
    }

    fun setupInitialPosition(initialPositionMs: Long?) {
        // Does nothing until thumbs meta has been set, or when initialPositionMs is null.
        val videoDurationMS = thumbsMeta?.let { it.totalDurationMicroSec.toLong() / 1000L } ?: return
        initialPositionMs?.let { initialPosition ->
            pointerPosition = max(min((initialPosition.toFloat() / videoDurationMS) * maxScrollX, maxScrollX), 0f)
            invalidate()
            seekToCurrentPosition()
        }
    }
}
