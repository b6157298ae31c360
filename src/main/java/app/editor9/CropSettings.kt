/*
 * Holds a crop request's aspect ratio, whether dragging keeps that ratio, an optional starting
 * rectangle and the bitmap's size.
 */
package app.editor9

import android.graphics.RectF
import android.util.Size

data class CropSettings(
    val aspectX: Int,
    val aspectY: Int,
    val keepAspectWhileDragging: Boolean,
    val initialRect: RectF?,
    val bitmapSize: Size,
) {
    /**
     * A 16:9 crop of a 1920x1080 bitmap reads "aspect = 16/9, … bitmapSize = 1920x1080"; a null
     * initialRect prints as "null".
     */
    override fun toString(): String =
        "aspect = $aspectX/$aspectY, keepAspectWhileDragging = $keepAspectWhileDragging, " +
            "bitmapSize = ${bitmapSize.width}x${bitmapSize.height}, initialRect = $initialRect"
}
