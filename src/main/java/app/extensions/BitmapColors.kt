package app.extensions

import android.graphics.Bitmap
import android.graphics.Color

/**
 * The mean colour, channel by channel, of the bitmap's rows from fromRow up to toRow (not
 * included); a band with no pixels gives transparent black.
 */
fun averageColor(fromRow: Int, toRow: Int, bitmap: Bitmap): Int {
    val width = bitmap.width
    val count = (toRow - fromRow).toLong() * width
    if (count <= 0L) return Color.TRANSPARENT
    val row = IntArray(width)
    var alpha = 0L
    var red = 0L
    var green = 0L
    var blue = 0L
    for (y in fromRow until toRow) {
        bitmap.getPixels(row, 0, width, 0, y, width, 1)
        for (pixel in row) {
            alpha += Color.alpha(pixel)
            red += Color.red(pixel)
            green += Color.green(pixel)
            blue += Color.blue(pixel)
        }
    }
    return Color.argb((alpha / count).toInt(), (red / count).toInt(), (green / count).toInt(), (blue / count).toInt())
}
