package app.math

/**
 * The name ViewGestureHandler reads the scale helper by (`ScaleMath.adjust`, the effect's final scale before it is
 * stored): the helper is math.ScaleMath, whose adjustScale keeps a scale in hundredths (see ScaleMathNames.kt in
 * app.editor for `adjust`).
 */
typealias ScaleMath = math.ScaleMath
