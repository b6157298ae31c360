package app.blur

/**
 * Told about a blur view's gestures (the board that shows it): its content was resized, an
 * interaction (pinch, drag, resize) started or ended, a gesture started or ended.
 */
interface RenderBlock {
    fun onContentResized()

    fun onInteractionStarted()

    fun onInteractionEnded()

    fun onGestureStart()

    fun onGestureEnd()
}
