/*
 * Routes a permission request result to one of five screens, picked by the integer kind given at
 * construction. The untyped viewModel argument is cast to the screen type that kind expects. The
 * result is cast to a Boolean for the single-permission kinds (0, 1 and the fallback) or to a Map
 * of permission to grant state for kinds 2 and 3, so a mismatched kind and owner throws a
 * ClassCastException at the cast. A grant moves the screen to its next step: search, local tracks,
 * photo editor, export or voice recording. A denial shows a fallback or does nothing.
 */
package app.audio

import android.net.Uri
import android.util.Log
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.viewModelScope
import app.browser.BrowserMode
import com.fenriro.sdk.pe.PhotoCreationActivity
import com.circliva.circliva.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.editor.dialogs.MusicEditorAction
import app.editor.dialogs.MusicEditorFragment
import app.ui.permission.PermissionNotGrantedFragment
import app.editor5.PhotoEditorFragment
import app.editor5.SaveImageBlock as PrepareExportLambda

/**
 * Handles permission request results of several screens, chosen by [kind].
 */
class PermissionResultHandler(
    private val viewModel: Any,
    private val kind: Int,
) : ActivityResultCallback<Any?> {

    override fun onActivityResult(result: Any?) {
        when (kind) {
            0 -> {
                val granted = result as Boolean
                val fragment = viewModel as GarneRexFragment
                if (granted) {
                    fragment.viewModel.actions.tryEmit(OpenSearch)
                } else {
                    val vm = fragment.viewModel
                    // A denial is handled only in LOCAL mode, and any other browser mode ignores
                    // it.
                    if (vm.mode == BrowserMode.LOCAL) {
                        fragment.onLocalPermissionDenied()
                    }
                }
            }
            1 -> {
                val permissionGranted = result as Boolean
                val sheet = viewModel as GarneRexBottomSheet
                if (permissionGranted) {
                    sheet.viewModel.openLocalTracks()
                } else {
                    // On denial the sheet opens search results under its current back-stack title,
                    // with a no-permission description, instead of local tracks.
                    val description = sheet.requireContext().getString(R.string.audio_browser_v2_no_permission_description)
                    sheet.openSearchResults(sheet.getBackStackTitle(), description, true)
                }
            }
            2 -> {
                val permissions = result as Map<*, *>
                val activity = viewModel as PhotoCreationActivity
                // An empty map counts as granted, and otherwise every value must be true, so a
                // single denial leads to the not-granted screen; a non-Boolean value throws at the
                // cast.
                val allGranted = permissions.values.isEmpty() || permissions.values.all { it as Boolean }
                if (allGranted) {
                    activity.showPhotoEditor()
                    // Returning here keeps the not-granted fragment below from replacing the
                    // editor.
                    return
                }
                Log.d("PhotoCreationActivity", "onPermissionsNotGranted")
                val fm = activity.supportFragmentManager
                val tx = fm.beginTransaction()
                // Replace removes whatever the container holds, and commit only schedules the
                // transaction rather than running it at once.
                tx.replace(R.id.fragmentContainerView, PermissionNotGrantedFragment(), null)
                tx.commit()
            }
            3 -> {
                val permissions = result as Map<*, *>
                val fragment = viewModel as PhotoEditorFragment
                // Comparing with == true treats a missing key or a null value as denied, and any
                // other permissions in the map are ignored.
                if (permissions["android.permission.WRITE_EXTERNAL_STORAGE"] == true) {
                    val vm = fragment.viewModel
                    val uri = fragment.effectsRepository.value as Uri
                    // Reading through Number accepts any numeric type, so 90L gives 90 and 90.7 is
                    // truncated to 90.
                    val quality = (fragment.themeFlag.value as Number).toInt()
                    // The export block runs on the main dispatcher in the view model's scope, so
                    // it is cancelled if that view model is cleared.
                    vm.viewModelScope.launch(Dispatchers.Main, block = PrepareExportLambda(vm, uri, quality))
                }
            }
            else -> {
                val granted = result as Boolean
                val fragment = viewModel as MusicEditorFragment
                if (granted) {
                    val vm = fragment.viewModel
                    // Recording starts only when canRecordVoice allows it, and the start action is
                    // sent only after the recorder has been started.
                    if (vm.canRecordVoice()) {
                        vm.voiceRecorder.start(vm.recordingConfig)
                        vm.actions.send(MusicEditorAction.START_VOICE_RECORDING)
                    }
                }
            }
        }
    }
}
