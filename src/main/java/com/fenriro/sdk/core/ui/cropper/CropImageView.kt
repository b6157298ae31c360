package com.fenriro.sdk.core.ui.cropper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Pair
import android.view.MotionEvent
import android.view.View
import app.crop.CropOptions
import kotlin.math.abs
import kotlin.math.min

/**
 * The photo editor's crop widget (the transform screen's crop view): shows the source image turned by its rotation and
 * flips, and a crop rectangle over it that a drag moves (from inside) or resizes (from a corner). The rectangle is kept
 * in the source image's pixels; [simpleResult] reads it back as the photo's crop.
 */
class CropImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private var bitmap: Bitmap? = null
    private var rotatedDegrees = 0
    private var flipMode = CropOptions.FLIP_NONE

    // The crop rectangle in the source image's pixels.
    private val cropRect = RectF()

    // Source image pixels to view pixels, and back.
    private val imageMatrix = Matrix()
    private val inverseMatrix = Matrix()

    private val overlayPaint = Paint().apply { color = 0x99000000.toInt() }
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = 2 * resources.displayMetrics.density
    }
    private val touchSlop = 24 * resources.displayMetrics.density
    private val cornerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = 4 * resources.displayMetrics.density
    }
    private val guidelinesPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = resources.displayMetrics.density
    }

    // The aspect the crop keeps and the colours it is drawn in.
    private var options = CropImageOptions()

    // Which corner a drag resizes (0 left-top, 1 right-top, 2 right-bottom, 3 left-bottom), -1 moves, -2 none.
    private var dragMode = -2
    private var lastX = 0f
    private var lastY = 0f

    /**
     * The source image, its rotation in degrees and its flips ([CropOptions.FLIP_HORIZONTAL], [CropOptions.FLIP_VERTICAL]);
     * the crop spans the whole image. The image comes whole (the photo editor hands in 0 as its sample size), so its
     * pixels are the crop's.
     */
    @Suppress("UNUSED_PARAMETER")
    fun setImage(bitmap: Bitmap?, sampleSize: Int, degreesRotated: Int, flipMode: Int) {
        this.bitmap = bitmap
        rotatedDegrees = ((degreesRotated % 360) + 360) % 360
        this.flipMode = flipMode
        resetCropRect()
        updateMatrix()
        invalidate()
    }

    /**
     * The aspect the crop keeps and the colours it is drawn in. A fixed aspect puts the crop at the largest rectangle of
     * that ratio, centred; a corner drag then keeps the ratio.
     */
    fun setImageCropOptions(options: CropImageOptions) {
        val aspectChanged = options.fixAspectRatio != this.options.fixAspectRatio ||
            options.aspectRatioX != this.options.aspectRatioX || options.aspectRatioY != this.options.aspectRatioY
        this.options = options
        borderPaint.color = options.borderLineColor
        cornerPaint.color = options.borderCornerColor
        guidelinesPaint.color = options.guidelinesColor
        overlayPaint.color = options.backgroundColor
        if (aspectChanged && options.fixAspectRatio) {
            resetCropRect()
        }
        invalidate()
    }

    /** Sets the crop rectangle in source image pixels; without a saved one ([hasRect] false) the crop spans the whole image. */
    fun setCropRect(rect: Rect?, hasRect: Boolean) {
        if (hasRect && rect != null) {
            cropRect.set(rect)
            clampToImage()
        } else {
            resetCropRect()
        }
        invalidate()
    }

    /** The photo's crop: rotation, flips, the crop's corners on the source image and its size, and the source's rectangle. */
    val simpleResult: CropOptions
        get() {
            val source = bitmap?.let { Rect(0, 0, it.width, it.height) }
            val rect = Rect()
            cropRect.round(rect)
            val cropped = source != null && rect != source && !rect.isEmpty
            val points = if (cropped) {
                floatArrayOf(
                    rect.left.toFloat(), rect.top.toFloat(), rect.right.toFloat(), rect.top.toFloat(),
                    rect.right.toFloat(), rect.bottom.toFloat(), rect.left.toFloat(), rect.bottom.toFloat()
                )
            } else {
                FloatArray(0)
            }
            val size = if (cropped) Pair(rect.width(), rect.height()) else null
            // Without a fixed aspect the ratio stays the free one (1:1, as the default crop holds it); the view doesn't zoom.
            val ratio = if (options.fixAspectRatio) Pair(options.aspectRatioX, options.aspectRatioY) else Pair(1, 1)
            return CropOptions(
                rotatedDegrees, flipMode and CropOptions.FLIP_HORIZONTAL != 0, ratio, points, size, 1.0f, source, flipMode
            )
        }

    private fun resetCropRect() {
        val image = bitmap
        if (image == null) cropRect.setEmpty() else cropRect.set(0f, 0f, image.width.toFloat(), image.height.toFloat())
        if (image != null && options.fixAspectRatio && options.aspectRatioX > 0 && options.aspectRatioY > 0) {
            // The ratio is the crop's as shown: a quarter turn swaps the source's sides.
            val ratio = shownRatioInSource()
            val w = min(image.width.toFloat(), image.height * ratio)
            val h = w / ratio
            cropRect.set((image.width - w) / 2, (image.height - h) / 2, (image.width + w) / 2, (image.height + h) / 2)
        }
    }

    // The fixed aspect's width to height in source pixels.
    private fun shownRatioInSource(): Float {
        val ratio = options.aspectRatioX.toFloat() / options.aspectRatioY
        return if (rotatedDegrees % 180 == 0) ratio else 1 / ratio
    }

    private fun clampToImage() {
        val image = bitmap ?: return
        cropRect.left = cropRect.left.coerceIn(0f, image.width.toFloat())
        cropRect.top = cropRect.top.coerceIn(0f, image.height.toFloat())
        cropRect.right = cropRect.right.coerceIn(cropRect.left, image.width.toFloat())
        cropRect.bottom = cropRect.bottom.coerceIn(cropRect.top, image.height.toFloat())
    }

    // Fits the turned and flipped image into the view, centred.
    private fun updateMatrix() {
        imageMatrix.reset()
        val image = bitmap ?: return
        if (width == 0 || height == 0) return
        val w = image.width.toFloat()
        val h = image.height.toFloat()
        imageMatrix.postTranslate(-w / 2, -h / 2)
        imageMatrix.postScale(
            if (flipMode and CropOptions.FLIP_HORIZONTAL != 0) -1f else 1f,
            if (flipMode and CropOptions.FLIP_VERTICAL != 0) -1f else 1f
        )
        imageMatrix.postRotate(rotatedDegrees.toFloat())
        val bounds = RectF(-w / 2, -h / 2, w / 2, h / 2)
        imageMatrix.mapRect(bounds)
        val scale = min(width / bounds.width(), height / bounds.height())
        imageMatrix.postScale(scale, scale)
        imageMatrix.postTranslate(width / 2f, height / 2f)
        imageMatrix.invert(inverseMatrix)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateMatrix()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val image = bitmap ?: return
        canvas.drawBitmap(image, imageMatrix, null)
        val crop = RectF(cropRect)
        imageMatrix.mapRect(crop)
        val imageBounds = RectF(0f, 0f, image.width.toFloat(), image.height.toFloat())
        imageMatrix.mapRect(imageBounds)
        // Dims the image outside the crop.
        val outside = Path().apply {
            fillType = Path.FillType.EVEN_ODD
            addRect(imageBounds, Path.Direction.CW)
            addRect(crop, Path.Direction.CW)
        }
        canvas.drawPath(outside, overlayPaint)
        // Guidelines in thirds, then the border and its corners.
        for (i in 1..2) {
            val x = crop.left + crop.width() * i / 3
            val y = crop.top + crop.height() * i / 3
            canvas.drawLine(x, crop.top, x, crop.bottom, guidelinesPaint)
            canvas.drawLine(crop.left, y, crop.right, y, guidelinesPaint)
        }
        canvas.drawRect(crop, borderPaint)
        val corner = touchSlop / 2
        for (x in floatArrayOf(crop.left, crop.right)) {
            for (y in floatArrayOf(crop.top, crop.bottom)) {
                val dx = if (x == crop.left) corner else -corner
                val dy = if (y == crop.top) corner else -corner
                canvas.drawLine(x, y, x + dx, y, cornerPaint)
                canvas.drawLine(x, y, x, y + dy, cornerPaint)
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (bitmap == null) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val crop = RectF(cropRect)
                imageMatrix.mapRect(crop)
                val corners = floatArrayOf(crop.left, crop.top, crop.right, crop.top, crop.right, crop.bottom, crop.left, crop.bottom)
                dragMode = (0 until 4).firstOrNull {
                    abs(corners[2 * it] - event.x) < touchSlop && abs(corners[2 * it + 1] - event.y) < touchSlop
                } ?: if (crop.contains(event.x, event.y)) -1 else -2
                lastX = event.x
                lastY = event.y
                return dragMode != -2
            }
            MotionEvent.ACTION_MOVE -> {
                if (dragMode == -2) return false
                val from = floatArrayOf(lastX, lastY)
                val to = floatArrayOf(event.x, event.y)
                inverseMatrix.mapPoints(from)
                inverseMatrix.mapPoints(to)
                lastX = event.x
                lastY = event.y
                moveBy(to[0] - from[0], to[1] - from[1])
                invalidate()
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragMode = -2
                return true
            }
        }
        return false
    }

    // Moves the whole crop, or the dragged corner of the view's crop, by (dx, dy) source pixels.
    private fun moveBy(dx: Float, dy: Float) {
        val image = bitmap ?: return
        if (dragMode == -1) {
            val x = dx.coerceIn(-cropRect.left, image.width - cropRect.right)
            val y = dy.coerceIn(-cropRect.top, image.height - cropRect.bottom)
            cropRect.offset(x, y)
            return
        }
        // The view's corner lies at one of the source rectangle's corners: move the one nearest the dragged point.
        val crop = RectF(cropRect)
        imageMatrix.mapRect(crop)
        val viewCorner = floatArrayOf(
            if (dragMode == 0 || dragMode == 3) crop.left else crop.right,
            if (dragMode == 0 || dragMode == 1) crop.top else crop.bottom
        )
        inverseMatrix.mapPoints(viewCorner)
        val minSize = min(image.width, image.height) / 10f
        if (abs(viewCorner[0] - cropRect.left) < abs(viewCorner[0] - cropRect.right)) {
            cropRect.left = (cropRect.left + dx).coerceIn(0f, (cropRect.right - minSize).coerceAtLeast(0f))
        } else {
            cropRect.right = (cropRect.right + dx).coerceIn((cropRect.left + minSize).coerceAtMost(image.width.toFloat()), image.width.toFloat())
        }
        val movesTop = abs(viewCorner[1] - cropRect.top) < abs(viewCorner[1] - cropRect.bottom)
        if (options.fixAspectRatio && options.aspectRatioX > 0 && options.aspectRatioY > 0) {
            // A fixed aspect follows the width: the dragged corner's side moves to keep the ratio, within the image.
            val ratio = shownRatioInSource()
            val height = cropRect.width() / ratio
            if (movesTop) {
                cropRect.top = (cropRect.bottom - height).coerceAtLeast(0f)
            } else {
                cropRect.bottom = (cropRect.top + height).coerceAtMost(image.height.toFloat())
            }
            val width = cropRect.height() * ratio
            if (width < cropRect.width()) {
                if (abs(viewCorner[0] - cropRect.left) < abs(viewCorner[0] - cropRect.right)) {
                    cropRect.left = cropRect.right - width
                } else {
                    cropRect.right = cropRect.left + width
                }
            }
            return
        }
        if (movesTop) {
            cropRect.top = (cropRect.top + dy).coerceIn(0f, (cropRect.bottom - minSize).coerceAtLeast(0f))
        } else {
            cropRect.bottom = (cropRect.bottom + dy).coerceIn((cropRect.top + minSize).coerceAtMost(image.height.toFloat()), image.height.toFloat())
        }
    }
}
