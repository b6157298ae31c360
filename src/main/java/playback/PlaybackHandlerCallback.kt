package playback

import android.os.Handler
import android.os.Message
import app.editor.ui.PlayerStateHelper
import trimmer.TrimmerFragment

/**
 * The main-looper side of a player's progress: the player listener posts message 0 with the
 * position in arg1, and this callback hands it to the owner chosen by kind. Kind 4 is
 * TrimmerFragment, whose playhead follows the position and whose clip selection is checked
 * against it. Kind 3 is the editor preview's PlayerStateHelper, whose position state takes it.
 */
class PlaybackHandlerCallback(val target: Any, val kind: Int) : Handler.Callback {

    override fun handleMessage(msg: Message): Boolean {
        if (kind == 3) {
            (target as PlayerStateHelper).positionFlow.value = msg.arg1.toLong()
            return true
        }
        val viewModel = target as TrimmerFragment
        val position = msg.arg1.toLong()
        viewModel.playheadPosition.value = position
        viewModel.updateSelectionVisibility(position)
        return true
    }
}
