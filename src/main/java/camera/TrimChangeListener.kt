package camera

import android.util.Range
import app.editor.dialogs.EditTrackDialog
import music.MediaTrimmerChangeListener

/**
 * The media trimmer's change listener for the screen in target (kind 8: the track dialog). As with
 * the trimmer's own cursor drag, holding a trim pointer pauses the dialog's trimming player and
 * letting it go plays it again; each new trim range goes to the view model, which trims the player
 * and fits the fades into it.
 */
class TrimChangeListener(@JvmField val target: Any, @JvmField val kind: Int) : MediaTrimmerChangeListener {

    private val viewModel get() = (target as EditTrackDialog).viewModel

    override fun onStartPointerPressed() = viewModel.trimRangeController.pause()

    override fun onEndPointerPressed() = viewModel.trimRangeController.pause()

    override fun onStartPointerReleased() = viewModel.trimRangeController.play()

    override fun onEndPointerReleased() = viewModel.trimRangeController.play()

    override fun onTrimChanged(range: Range<Float>, interrupted: Boolean) = viewModel.onTrimRangeChanged(range)
}
