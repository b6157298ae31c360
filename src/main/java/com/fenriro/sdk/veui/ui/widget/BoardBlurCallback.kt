package com.fenriro.sdk.veui.ui.widget

import app.blur.RenderBlock
import app.blur.ZoomableBlurView

/**
 * The board's callback on one of its blur views (kind 10, BoardView.createBlurView): hands the
 * view's gestures on to the board's action callback, as ViewGestureHandler does for image views.
 * A started interaction selects the view's effect; a resize reports its coordinates while it goes
 * on, and an ended interaction or gesture reports the final ones. A blur view keeps its scale in
 * its content size and neither rotates nor scales itself, so the effect keeps its own scale and
 * rotation.
 */
class BoardBlurCallback(
    @JvmField val kind: Int,
    @JvmField val board: BoardView,
    @JvmField val view: ZoomableBlurView,
) : RenderBlock {

    override fun onContentResized() = report(true)

    override fun onInteractionStarted() = select()

    override fun onInteractionEnded() = report(false)

    override fun onGestureStart() = select()

    override fun onGestureEnd() = report(false)

    private fun select() {
        val effect = BoardView.effectOf(view) ?: return
        board.onActionCallback?.onObjectAdded(effect)
    }

    /** Reports the view's place: [live] while the resize goes on, else as the gesture's result. */
    private fun report(live: Boolean) {
        val effect = BoardView.effectOf(view) ?: return
        val viewport = board.screenViewport ?: return
        val current = effect.getCoordinatesParams2()
        val content = view.contentLayer.layoutParams
        val coordinates = board.toEffectCoordinates(
            viewport,
            content.width,
            content.height,
            view.x,
            view.y,
            current.rotation,
            current.scale,
            false,
        )
        val callback = board.onActionCallback ?: return
        if (live) callback.applyCoordinates(effect, coordinates, false) else callback.updateCoordinates(effect, coordinates)
    }
}

/** The blur view's callback under the setter name that the board calls. */
internal fun ZoomableBlurView.setActionCallback(callback: RenderBlock?) {
    actionCallback = callback
}
