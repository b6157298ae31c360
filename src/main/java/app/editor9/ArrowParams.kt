package app.editor9

import android.graphics.PointF

/**
 * PointF is mutable, and data class copy is shallow, so copies share the same points.
 */
data class ArrowParams(
    @JvmField
    val direction: PointF,
    @JvmField
    val position: PointF,
    @JvmField
    val length: Float
)
{
    /** The arrowhead's stroke length under the name the draw sheet's commit reads it by (DrawToolClickListener). */
    @JvmField
    val size: Float = length
}
