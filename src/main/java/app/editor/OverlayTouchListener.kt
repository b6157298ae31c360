package app.editor

import android.view.MotionEvent
import android.view.View
import app.touch.MotionEventSink
import app.editor5.PhotoEditorFragment
import com.fenriro.sdk.cameraui.ui.widget.WeathermanOverlayView
import com.fenriro.sdk.pe.editor.TextEffectView
import com.fenriro.sdk.veui.ui.widget.BoardView

/**
 * Touch listener shared by several overlay views. [kind] selects the behaviour,
 * [target] and [handler] hold the objects that behaviour works on.
 */
class OverlayTouchListener(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val handler: Any?,
) : View.OnTouchListener {
    /**
     * The casts assume that kind and the two objects were paired correctly when the listener was
     * built. A mismatched pair throws ClassCastException on the first touch.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onTouch(view: View, event: MotionEvent): Boolean = when (kind) {
        // Kinds 0 and 2, and the else branch, follow one rule: dispatch only when the view read
        // from the target is null or is this view.
        0 -> {
            // Forwards the event while gestures are enabled and no other view is selected
            val boardView = target as BoardView
            val sink = handler as MotionEventSink
            var handled = false
            if (boardView.gesturesEnabled) {
                val selectedView = boardView.activeImageView
                if (selectedView == null || selectedView == view) {
                    handled = true
                }
                if (handled) {
                    sink.dispatch(event)
                }
            }
            // Returning false leaves the event unconsumed, so it can reach other handlers.
            handled
        }
        1 -> {
            // Shows the shadow view while pressed and blocks clicks on the other views
            val fragment = target as PhotoEditorFragment
            val layout = handler as List<View>
            val binding = fragment.binding
            val mainView = binding.previewSurface
            val shadowView = binding.shadowImage
            if (event.action == MotionEvent.ACTION_DOWN) {
                view.isActivated = true
                for (v in layout) v.isClickable = false
                shadowView.visibility = View.VISIBLE
                mainView.visibility = View.INVISIBLE
            }
            if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                view.isActivated = false
                for (v in layout) v.isClickable = true
                shadowView.visibility = View.INVISIBLE
                mainView.visibility = View.VISIBLE
            }
            // Every event is consumed, including moves and any action other than down, up and cancel.
            true
        }
        2 -> {
            val textView = target as TextEffectView
            val sink = handler as MotionEventSink
            var handled = false
            if (textView.gesturesEnabled) {
                val overlayView = textView.overlayView
                if (overlayView == null || overlayView == view) {
                    handled = true
                }
                if (handled) {
                    sink.dispatch(event)
                }
            }
            handled
        }
        else -> {
            // Every kind other than 0, 1 and 2 lands here.
            val weatherOverlayView = target as WeathermanOverlayView
            val sink = handler as MotionEventSink
            val mainViewRef = weatherOverlayView.mainViewRef
            // This is true when mainViewRef is null or is this view. Unlike the other branches, no flag on
            // the target gates it.
            val handled = !(mainViewRef != null && mainViewRef != view)
            if (handled) {
                sink.dispatch(event)
            }
            handled
        }
    }
}
