package app.editor7

import app.ui.showSnackbar
import app.stories.ColorPickerSheet as ColorPickerBottomSheet
import com.fenriro.sdk.ve.flow.VideoCreationActivity
import com.circliva.circliva.R

class EditorActionsLambda(
    private val fragment: EditorFragment,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                val layout = fragment.binding.rootLayout
                val text = fragment.K(R.string.trimmer_error_split)
                layout.showSnackbar(text)
            }
            1 -> {
                val colorPicker = fragment.G().F("ColorPickerBottomSheet") as? ColorPickerBottomSheet
                // The bottom panel is reopened only when no color picker sheet is found or its S()
                // is false.
                if (colorPicker == null || !colorPicker.S()) {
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
                    val activity = fragment.m0()
                    if (viewModel.galleryRepository.isGranted(activity)) {
                        fragment.openGallery()
                    } else {
                        (fragment.navigator as VideoCreationActivity?)?.D()
                    }
                }
            }
        }
    }
}
