package u8

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.util.Log
import kotlin.math.abs
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Stand-in for the image cropper library's bitmap crop, shrunk into this package (the cropper isn't
 * served, and its crop helper is internal to it): PhotoEditorViewModel.applyTransformation cuts the
 * transform screen's crop out of the photo with it.
 *
 * [points] are the crop window's four corners on the source bitmap (x0, y0, … x3, y3, in the window's
 * own order: top-left, top-right, bottom-right, bottom-left); [degreesRotated] is how far the window is
 * turned. With [fixAspectRatio] the cut is narrowed about its centre to [aspectRatioX]:[aspectRatioY].
 * The result is turned upright and flipped as asked; null when the area is empty or memory runs out.
 */
object BitmapCropper {
    @JvmStatic
    fun crop(
        bitmap: Bitmap,
        points: FloatArray,
        degreesRotated: Int,
        fixAspectRatio: Boolean,
        aspectRatioX: Int,
        aspectRatioY: Int,
        flipHorizontally: Boolean,
        flipVertically: Boolean,
    ): Bitmap? {
        val rect = boundsOf(points, bitmap.width, bitmap.height)
        if (fixAspectRatio && aspectRatioX > 0 && aspectRatioY > 0) {
            fitToAspect(rect, aspectRatioX, aspectRatioY)
        }
        if (rect.width() <= 0 || rect.height() <= 0) return null
        val matrix = Matrix()
        matrix.setRotate(degreesRotated.toFloat(), bitmap.width / 2f, bitmap.height / 2f)
        matrix.postScale(if (flipHorizontally) -1f else 1f, if (flipVertically) -1f else 1f)
        return try {
            val turned = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height(), matrix, true)
            if (degreesRotated % 90 == 0) turned else cutWindow(turned, points, rect)
        } catch (e: OutOfMemoryError) {
            Log.w("BitmapCropper", "Cannot crop ${rect.width()}x${rect.height()}: out of memory", e)
            null
        }
    }

    /** The straight rectangle holding the four corners, inside the bitmap. */
    private fun boundsOf(points: FloatArray, width: Int, height: Int): Rect {
        var left = Float.MAX_VALUE
        var top = Float.MAX_VALUE
        var right = -Float.MAX_VALUE
        var bottom = -Float.MAX_VALUE
        var i = 0
        while (i + 1 < points.size) {
            left = min(left, points[i])
            right = max(right, points[i])
            top = min(top, points[i + 1])
            bottom = max(bottom, points[i + 1])
            i += 2
        }
        return Rect(
            max(0, left.roundToInt()),
            max(0, top.roundToInt()),
            min(width, right.roundToInt()),
            min(height, bottom.roundToInt()),
        )
    }

    /** Shrinks the longer side of [rect] about its centre until width:height is x:y. */
    private fun fitToAspect(rect: Rect, x: Int, y: Int) {
        val target = x.toFloat() / y
        val current = rect.width().toFloat() / rect.height()
        if (abs(current - target) < 0.0001f) return
        if (current > target) {
            val width = (rect.height() * target).roundToInt()
            rect.left += (rect.width() - width) / 2
            rect.right = rect.left + width
        } else {
            val height = (rect.width() / target).roundToInt()
            rect.top += (rect.height() - height) / 2
            rect.bottom = rect.top + height
        }
    }

    /**
     * A window turned by other than a right angle: once its bounds are turned upright, the window
     * (as long and as wide as its edges) sits in their middle.
     */
    private fun cutWindow(turned: Bitmap, points: FloatArray, bounds: Rect): Bitmap {
        if (points.size < 8) return turned
        val width = min(turned.width, hypot(points[2] - points[0], points[3] - points[1]).roundToInt())
        val height = min(turned.height, hypot(points[4] - points[2], points[5] - points[3]).roundToInt())
        if (width <= 0 || height <= 0 || (width == bounds.width() && height == bounds.height())) return turned
        return Bitmap.createBitmap(turned, (turned.width - width) / 2, (turned.height - height) / 2, width, height)
    }
}
