package callbacks

import app.editor.dialogs.MusicEditorAction
import app.editor.dialogs.MusicEditorFragment
import app.editor3.PlaybackCallback

/**
 * The music editor's playback controls (MusicEditorFragment sets it on its PlaybackControllerView): play toggles
 * the preview; cancel and done leave the editor while its tracks are edited, as the back button does (the fragment's
 * back callback clears the timeline and pops it). While a recorded take is reviewed, cancel discards it and done
 * keeps it (the recording's end already put it on the timeline), and on the volume panel both go back to the
 * tracks; cancel goes through the view model's back handling, which does that for each state.
 */
class MusicTimelineCallback(private val fragment: MusicEditorFragment) : PlaybackCallback {

    override fun onPlay() = fragment.viewModel.togglePlay()

    override fun cancel() {
        val viewModel = fragment.viewModel
        if (viewModel.editorStateLiveData.value == MusicEditorAction.EDIT_MUSIC) {
            fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
        } else {
            viewModel.handleOnBackPressed()
        }
    }

    override fun onSkipForward() {
        val viewModel = fragment.viewModel
        when (viewModel.editorStateLiveData.value) {
            MusicEditorAction.EDIT_MUSIC -> fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
            MusicEditorAction.STOP_VOICE_RECORDING -> {
                // The take stays: the next recording's start no longer removes it.
                viewModel.voiceRecord = null
                viewModel.selectedMode.value = MusicEditorAction.EDIT_MUSIC
            }
            else -> viewModel.handleOnBackPressed()
        }
    }
}
