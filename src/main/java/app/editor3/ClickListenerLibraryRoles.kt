/*
 * Runs one of several click actions on a single target, chosen by the action number given at
 * construction. Each branch casts the target to the screen that action works on and calls into it.
 * An action number outside the listed ones does nothing on click.
 */
package app.editor3

// ClickListener's actions 1, 5, 6, 7, 9 and 10, moved here verbatim: nothing creates them, and they read
// EditVolumeBottomSheet.params.volume, VideoEditorFragment.onLaunched and InfoAlertDialogFragment.dismissWithResult,
// which exist nowhere. ClickListener keeps the roles that the program creates. This file stays out of the build
// (README, not-compiled.txt).

import app.editor6.VideoEditorFragment
import app.editor7.EditVolumeBottomSheet
import app.editor7.VideoPreviewFragment
import app.interaction.InteractionsFragment
import app.stories.ColorPickerSheet
import app.stories.InfoAlertDialogFragment
import com.fenriro.sdk.garnerex.ui.musiclibrary.widget.MusicLibrarySearchView
import com.fenriro.sdk.garnerex.ui.musiclibrary.widget.MusicLibrarySearchDelete

private object ClickListenerLibraryRoles {
/**
 * The target must be the type that the action's branch casts it to; any other type throws
 * ClassCastException on click.
 */
class ClickListener(
    private val target: Any?,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            1 -> {
                with(target as MusicLibrarySearchView) {
                    MusicLibrarySearchDelete(this, 1).onClick(v)
                }
            }
            5 -> {
                with(target as EditVolumeBottomSheet) {
                    // The volume is reported before the sheet closes; a null volumeCallback skips
                    // only the report.
                    volumeCallback?.onSelectionChanged(params.volume, isVideo)
                    dismissDialog(true)
                }
            }
            6 -> {
                with(target as VideoPreviewFragment) {
                    with(viewModel) {
                        Log.d("VEV2PreviewVM", "Preview: togglePlay")
                        // Passes true whenever playbackState is not true (including null), so a
                        // click flips between playing and paused.
                        onVisibilityChanged(playbackState.value != true)
                    }
                }
            }
            7 -> {
                with(target as InteractionsFragment) {
                    val supportFragmentManager = requireActivity().supportFragmentManager
                    // A missing tag gives null and skips the call; a fragment of another class
                    // under that tag makes cast throw.
                    val oldTarget = supportFragmentManager.findFragmentByTag("EditorV1Fragment")
                        ?.let { VideoEditorFragment::class.java.cast(it) }
                    oldTarget?.onLaunched()
                    onLaunched()
                }
            }
            9 -> {
                (target as ColorPickerSheet).dismissDialog(false)
            }
            10 -> {
                with(target as InfoAlertDialogFragment) {
                    // The positive action runs before the dialog is dismissed.
                    onPositiveClick()
                    dismissWithResult(fromUser = false, saveDontAskAgain = false)
                }
            }
        }
    }
}
}
