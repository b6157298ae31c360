/*
 * Holds a drawn layer's bitmap, scale, drawing commands, bounds and preferred position, and copies
 * the commands and position into plain fields.
 */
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
    /** [lines] and the preferred position under the field names that DrawToolClickListener reads */
    @JvmField val commands: ArrayList<*> = lines
    @JvmField val left: Float = preferredVideoPositionX
    @JvmField val top: Float = preferredVideoPositionY

    /**
     * Prints only the number of lines and leaves out the bitmap.
     */
    override fun toString(): String =
        "scale = $scale, num lines = ${lines.size}, preferredVideoPositionX = $preferredVideoPositionX, preferredVideoPositionY = $preferredVideoPositionY, rect = $rect"
}
