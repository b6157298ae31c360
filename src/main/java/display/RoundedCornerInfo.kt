package display

import android.graphics.Point

/**
 * One rounded corner of the display, as MiscUtils.roundedCornerInfo reads it from android.view.RoundedCorner: the
 * corner's position numbered clockwise from top-left (0..3), its radius in pixels and the centre
 * of its arc.
 */
data class RoundedCornerInfo(
    val position: Int,
    val radius: Int,
    val center: Point,
)
