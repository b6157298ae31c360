package app.overlay

import android.graphics.Rect
import android.graphics.drawable.shapes.Shape

/**
 * Bounds and shape used to draw a PiP source.
 */
data class PiPParamsSourceDrawData(
    val rect: Rect,
    val shape: Shape?
)
