package app.editor9

import android.graphics.Bitmap
import android.graphics.RectF

data class BitmapLayer(
    @JvmField
    val bitmap: Bitmap,
    @JvmField
    val scale: Float,
    val lines: ArrayList<*>,
    val rect: RectF,
    val preferredVideoPositionX: Float,
    val preferredVideoPositionY: Float,
) {
    /**
     * Leaves the bitmap out of the string and prints only the count of lines, not their contents.
     */
    override fun toString(): String =
        "scale = $scale, num lines = ${lines.size}, preferredVideoPositionX = $preferredVideoPositionX, preferredVideoPositionY = $preferredVideoPositionY, rect = $rect"
}
