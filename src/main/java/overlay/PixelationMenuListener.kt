package overlay

import app.editor.ui.EditorCallbacks
import app.editor7.EditorFragment
import com.fenriro.sdk.veui.domain.effects.a_2
import com.fenriro.sdk.veui.domain.effects.b_2

/**
 * The rows of the pixelation panel's add menu, in the order that EditorTask (kind 15) adds them:
 * 0 adds a round pixelation, 1 a square one.
 */
class PixelationMenuListener(val fragment: EditorFragment) : EditorCallbacks {

    override fun onItemClick(index: Int) {
        fragment.viewModel.addPixelationEffect(if (index == 0) a_2 else b_2)
    }
}
