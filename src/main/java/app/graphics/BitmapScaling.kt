package app.graphics

import android.graphics.Bitmap
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Scales the bitmap down, keeping its aspect, so that its longer side is at most size; a bitmap
 * that fits already is returned as it is.
 */
fun scaleToSize(size: Int, bitmap: Bitmap): Bitmap {
    val longer = max(bitmap.width, bitmap.height)
    if (longer <= size) return bitmap
    val scale = size.toFloat() / longer
    return Bitmap.createScaledBitmap(
        bitmap,
        max(1, (bitmap.width * scale).roundToInt()),
        max(1, (bitmap.height * scale).roundToInt()),
        true
    )
}
