package app.editor

/**
 * ViewGestureHandler's `ScaleMath.adjust(scale)` (app.math.ScaleMath, a name for math.ScaleMath): the same rounding
 * to hundredths that DrawToolClickListener calls as adjustScale.
 */
internal fun math.ScaleMath.adjust(scale: Float): Float = adjustScale(scale)
