package observers

import androidx.lifecycle.Observer
import app.editor6.VideoEditorFragment
import app.layout.TwoViewBinding
import com.fenriro.sdk.veui.ui.widget.EditorOverlayView

/**
 * The first editor's observers of its view model that act on the editor's binding (its first view, the overlay) for
 * [fragment], by kind. Kind 1 takes effectsChangedEvent: posted each time the effects change (EditorStateListener
 * kind 2) and after the overlay's undo (OverlayClickListener), whether the effect picker's stack still holds an effect
 * to take back. The playback controller's cancel button, the undo (ViewDelegate kind 3), is activated only then, as
 * its play button is while playing; it stays usable either way, since it also leaves a tool with nothing to undo.
 */
class BindingObservers(
    private val kind: Int,
    private val binding: TwoViewBinding,
    private val fragment: VideoEditorFragment,
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            1 -> (binding.firstView as EditorOverlayView).binding.playback.binding.rootView.isActivated = value as Boolean
        }
    }
}
