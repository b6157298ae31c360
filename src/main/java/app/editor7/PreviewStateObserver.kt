/*
 * Updates the editor's preview controls from observed values, with mode choosing which value one
 * instance handles. Mode 0 takes a click and toggles playback, 1 takes the duration for the
 * timeline view, 2 takes a PlaybackUiState for the time labels and the progress, and any other
 * mode takes the playing flag for the button icon. If the argument's type does not match its mode,
 * the cast throws.
 */
package app.editor7

import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import com.fenriro.sdk.veui.ui.widget.TimeLineEditorView
import com.circliva.circliva.R

class PreviewStateObserver(
    val owner: BaseEditorFragment,
    val mode: Int,
) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        when (mode) {
            0 -> {
                p1 as View
                val viewModel = owner.getViewModel()
                // A playback state of null counts as not playing, so a tap at that point passes
                // true.
                val isPlaying = viewModel.playbackState.value == true
                Log.d("VEV2PreviewVM", "Preview: togglePlay")
                viewModel.onVisibilityChanged(!isPlaying)
                return
            }
            1 -> {
                val duration = p1 as Int
                val progressBinding = owner.binding
                (progressBinding.iconView as TimeLineEditorView).setDuration(duration)
            }
            2 -> {
                val state = p1 as PlaybackUiState
                val progressBinding = owner.binding
                // The title shows the played time and the label shows the total.
                progressBinding.titleText.text = state.playingValue
                (progressBinding.labelView as TextView).text = state.totalDurationValue
                (progressBinding.iconView as TimeLineEditorView).setProgressPosition(state.playerPositionMs.toInt())
            }
            else -> {
                val isPlaying = p1 as Boolean
                // While playing, the button shows pause; while stopped, it shows play.
                val iconRes = if (isPlaying) R.drawable.ic_video_editor_pause else R.drawable.ic_video_editor_play
                val progressBinding = owner.binding
                (progressBinding.secondaryView as AppCompatImageButton).setImageResource(iconRes)
            }
        }
    }
}
