package app.diff

import app.gesture.TapOwner

/**
 * The blur view's tap (ZoomableBlurView.rotationGesture): a tap hands the view the scale 1, so
 * that its content is shown again at the size it was given.
 */
class AnaDiffEngine(private val onScale: (Float) -> Unit) : TapOwner {
    override fun onTap() = onScale(1f)
}
