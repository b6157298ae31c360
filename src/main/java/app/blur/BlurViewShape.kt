package app.blur

/**
 * The frame that a blur view draws round its content (ZoomableBlurView.shape): SessionCallbackPrimary
 * is the circle, SessionCallbackSecondary the square, one shared instance each; BoardView picks one
 * from the blur effect's ShapeType. The shrinker's name for it, android.support.v4.media.session.b_2,
 * is the app's uri helpers' object, which can't be extended, so the two shapes and the
 * blur view name this class. [kind] is the number that the two shapes hand up (both 0).
 */
abstract class BlurViewShape(@JvmField val kind: Int)
