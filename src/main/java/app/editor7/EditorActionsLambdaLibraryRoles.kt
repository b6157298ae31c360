package app.editor7

// EditorActionsLambda's kinds 1-5, moved here verbatim: nothing creates them, and they read
// EditorFragment.currentSheet/setCaptionsPanelVisible and EditorViewModel.setCaptionsMode/hasChanges/saveDraft, which
// exist nowhere. EditorActionsLambda keeps the roles that the program creates. This file stays out of the build
// (README, not-compiled.txt).

import app.stories.ColorPickerSheet as ColorPickerBottomSheet
import com.fenriro.sdk.ve.flow.VideoCreationActivity

private object EditorActionsLambdaLibraryRoles {
class EditorActionsLambda(
    private val fragment: EditorFragment,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            1 -> {
                val colorPicker = fragment.childFragmentManager.findFragmentByTag("ColorPickerBottomSheet") as? ColorPickerBottomSheet
                // The bottom panel is reopened only when no color picker sheet is found or its isVisible
                // is false.
                if (colorPicker == null || !colorPicker.isVisible) {
                    val bottomPanel = fragment.bottomPanel
                    if (bottomPanel != null) {
                        val sheet = fragment.currentSheet()
                        bottomPanel.show(true, sheet != null && sheet.S())
                    }
                }
            }
            2 -> {
                val viewModel = fragment.viewModel
                viewModel.isCaptionsLoading = false
                // Loading state and job are cleared before captions mode is switched off.
                viewModel.captionsJob?.cancel(null)
                viewModel.captionsJob = null
                viewModel.editor.hidePlaceholder()
                fragment.viewModel.setCaptionsMode(false, EditorFragmentLambda(fragment, 5))
            }
            3 -> fragment.setCaptionsPanelVisible(true)
            4 -> fragment.viewModel.retryCaptions()
            else -> {
                // Without unsaved changes this kind does nothing; otherwise the draft is saved
                // before the gallery opens, or before the media permissions are asked for.
                if (fragment.viewModel.hasChanges.d() == true) {
                    fragment.viewModel.saveDraft()
                    val viewModel = fragment.viewModel
                    val activity = fragment.requireActivity()
                    if (viewModel.galleryRepository.isGranted(activity)) {
                        fragment.openGallery()
                    } else {
                        (fragment.navigator as VideoCreationActivity?)?.requestGalleryPermissions()
                    }
                }
            }
        }
    }
}
}
