/*
 * Runs one of three click actions, chosen by kind. Kind 0 sends a back press to the hosting
 * activity. Kind 1 opens the template gallery, or first asks for the media picker's template
 * permissions. Any other kind mutes the preview while a player is playing or missing, and
 * otherwise launches a coroutine on the view model's scope.
 */
package editor2

import android.util.Log
import android.view.View
import androidx.lifecycle.viewModelScope
import app.editor6.NetworkCheckLambda
import app.ui.AppUi
import com.fenriro.sdk.ve.flow.VideoCreationActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TemplateEditorClickListener(private val fragment: TemplatePreviewFragment, private val kind: Int): (View) -> Unit {
    override fun invoke(view: View) {
        when (kind) {
            0 -> fragment.activity?.onBackPressedDispatcher?.onBackPressed()
            1 -> {
                // A null listener makes the click do nothing.
                val listener = fragment.templateListener
                if (listener != null) {
                    val template = fragment.template
                    // The listener must be a VideoCreationActivity, or this cast throws
                    // ClassCastException.
                    val editor = listener as VideoCreationActivity
                    val permissions = editor.viewModel.mediaPickerType.templatePermissions()
                    // An empty permission array means the selected picker type has no template
                    // support, so the click is only logged and nothing opens.
                    if (permissions.size == 0) {
                        Log.d("VideoCreationActivity", "Cannot open gallery for templates: empty permissions! The selected MediaPickerType does not support template!")
                    } else if (AppUi.areAllGranted(editor, permissions)) {
                        editor.openTemplateGallery(template)
                    } else {
                        // Without every permission the template is stored in pendingTemplate before requestTemplatePermissions() runs,
                        // instead of going straight to openTemplateGallery.
                        editor.pendingTemplate = template
                        editor.requestTemplatePermissions()
                    }
                }
            }
            else -> {
                val viewModel = fragment.viewModel
                // With no player or no ExoPlayer, the elvis yields true, so the click mutes sound
                // instead of launching the coroutine.
                if (viewModel.player?.exoPlayer?.isPlaying() ?: true) {
                    viewModel.setSoundEnabled(false)
                } else {
                    viewModel.viewModelScope.launch(Dispatchers.Main, block = NetworkCheckLambda(2, viewModel, true) as suspend CoroutineScope.() -> Unit)
                }
            }
        }
    }
}
