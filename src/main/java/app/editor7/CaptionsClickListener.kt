/*
 * Routes every click on the captions bottom sheet to one action chosen by kind, reading and
 * changing state through fragment.viewModel. Kinds 0 to 6 each map to one local function, and any
 * other value restarts captions. Kind 3 is a confirm action whose effect follows the current
 * uiState. Opening templates stores initialCaptionStyle, so that confirming a style later writes
 * to existing captions only when the style changed. Applying caption edits records an undo/redo
 * entry in the repository history before handing control to the EditorFragment and closing the
 * dialog.
 */
package app.editor7

import androidx.lifecycle.viewModelScope
import android.util.Log
import android.view.View
import app.audio.RestartCaptionsLambda
import app.editor9.CaptionsDialogType
import panels.EditorPanel
import app.editor9.CaptionsUndoRedoHandler
import app.editor9.Snapshot
import app.editor9.UndoRedoPair
import app.speech.NoSpeechRecognized
import app.speech.SpeechIdle
import app.speech.SpeechTranscribing
import app.stories.ConsumableValue
import app.stories.TextAlignment
import app.util3.AppUtils
import captions.CaptionsEditing
import captions.CaptionsIdle
import captions.CaptionsLoaded
import captions.CaptionsProcessing
import captions.CaptionsStyle
import captions.CaptionsUiState
import effects3.TextEffect
import java.lang.ref.WeakReference

class CaptionsClickListener(
    val fragment: CaptionsBottomSheet,
    val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val kind2 = kind

        fun playPause() {
            val playback = fragment.viewModel.playback
            // A null isPlaying value counts as paused, so the toggle then starts playback.
            playback.setPlaying(playback.isPlaying.value != true, false)
        }

        fun showLanguageDialog() {
            fragment.viewModel.updateState(CaptionsLoaded)
        }

        fun openTemplates() {
            fragment.viewModel.updateState(CaptionsEditing)
            fragment.viewModel.setPlaying(false)
            val vm = fragment.viewModel
            // The first caption on the timeline gives the style to start editing from
            val firstCaption = vm.effectsManager.getEffects(true).firstOrNull { AppUtils.isCaption(it) }
            if (firstCaption != null) {
                // Relies on every effect accepted by isCaption being a TextEffect; the cast throws
                // ClassCastException for any other type.
                val params = (firstCaption as TextEffect).params
                vm.selectTemplate(params.templateId)
                val alignment = TextAlignment.fromValue(params.alignment)
                val backgroundEnabled = params.isBackgroundEnabled
                val fontFamily = params.fontFamily
                // With the background on, the style color is the background color, otherwise the
                // text color; for example, background enabled with a blue background and white
                // text gives blue.
                val color = if (backgroundEnabled) params.backgroundColor else params.textColor
                val templateId = params.templateId
                vm.restoreSettings(CaptionsStyle(alignment, fontFamily, backgroundEnabled, color, templateId))
            }
            val vm2 = fragment.viewModel
            // Taken after restoreSettings, so it holds the style the sheet shows when it opens;
            // confirmStyle compares against it.
            vm2.initialCaptionStyle = fragment.currentCaptionStyle
            val caption = vm2.effectsManager.getEffects(true).firstOrNull { AppUtils.isCaption(it) }
            if (caption != null) {
                vm2.selectTemplate((caption as TextEffect).params.templateId)
            }
            fragment.setMainPanelVisible(false)
            fragment.setLanguagePanelVisible(false)
            fragment.setStylePanelVisible(true)
        }

        fun confirmLanguage() {
            val vm = fragment.viewModel
            val selectedLanguage = vm.selectedLanguage
            val uiState = vm.uiState
            val status = vm.transcriptionStatus
            // Any transcription status other than the ones checked below leaves the sheet idle.
            var nextState: CaptionsUiState = CaptionsIdle
            // The state after choosing a language depends on where the transcription stands
            if (status is NoSpeechRecognized || status == SpeechIdle.INSTANCE) {
                nextState = CaptionsProcessing.RESTART
            } else if (vm.transcriptionStatus == SpeechTranscribing) {
                nextState = CaptionsProcessing.IN_PROGRESS
            }
            uiState.value = nextState
            val languages = vm.languages.value
            if (languages != null) {
                val selected = languages.firstOrNull { it.isSelected }
                if (selected != null) {
                    val language = selected.language
                    // Reference comparison: the restart runs only when the selected language is a
                    // different object from the current one. With no language list, or none marked
                    // selected, only the uiState changes.
                    if (selectedLanguage.value !== language) {
                        selectedLanguage.value = language
                        Log.d("CaptionsVM", "Language changed to = $language")
                        // Restarts transcription in viewModelScope with false as the first flag,
                        // unlike restartCaptions, which passes true.
                        coroutines.CoroutineLauncher.launch(vm.viewModelScope, null, null, RestartCaptionsLambda(false, vm, null), 3)
                    }
                }
            }
        }

        fun confirmStyle() {
            val vm3 = fragment.viewModel
            val cur = fragment.currentCaptionStyle
            // An unchanged style skips both the settings write and the update of every existing
            // caption effect.
            if (cur != vm3.initialCaptionStyle) {
                vm3.restoreSettings(cur)
                vm3.effectsRepository.updateStyleOnExistingEffects(vm3.effectsManager.getCaptionEffects(), cur)
            }
            fragment.viewModel.updateState(CaptionsIdle)
        }

        fun applyCaptionChanges() {
            val vm = fragment.viewModel
            val repository = vm.effectsRepository
            val editedCaptions = vm.editedCaptions
            val manager = repository.effectsManager
            // Identical lists add nothing to history, so an unedited session leaves undo
            // untouched.
            if (AppUtils.isSameList(editedCaptions, manager.getCaptionEffects())) {
                Log.d("CaptionsEffectsRepository", "No caption changes found")
            } else {
                Log.d("CaptionsEffectsRepository", "Apply caption changes!")
                // Holds the captions from before and after the edit, so the paired handlers with
                // modes 0 and 1 can move between them.
                val snapshot =
                    Snapshot(
                        previousCaptions = manager.getCaptionEffects(),
                        captions = editedCaptions,
                    )
                val change =
                    UndoRedoPair(
                        snapshot,
                        CaptionsUndoRedoHandler(repository, 0),
                        CaptionsUndoRedoHandler(repository, 1),
                    )
                change.toString()
                val history = repository.history
                history.add(change)
                // History listeners are notified only after the entry is in place.
                history.notifyChanged()
            }
            val listener = fragment.listener
            if (listener != null) {
                // The listener must be an EditorFragment; any other type throws
                // ClassCastException here.
                val editor = listener as EditorFragment
                // Editor playback stops before the captions panel opens.
                editor.player?.setPlaying(false)
                val editorViewModel = editor.viewModel
                val editorManager = editorViewModel.editorManager
                Log.d("VEV2VM", "onEditCaptions")
                editorViewModel.editorPanel.open(EditorPanel.CAPTIONS)
                // Select the caption that starts first on the timeline
                val earliest =
                    editorManager.getEffects()
                        .filter { AppUtils.isCaption(it) }
                        .minByOrNull { it.startOnTimelineMs }
                // With no captions, minByOrNull returns null and nothing is selected; with
                // captions starting at 500 ms and 200 ms, the 200 ms one is selected.
                if (earliest != null) {
                    editorManager.selectEffect(earliest, true)
                }
                editorViewModel.refreshState()
            }
            // The dialog closes whether or not an editor listener exists.
            fragment.dialog?.dismiss()
        }

        fun dismiss() {
            fragment.dismiss()
        }

        fun showEffectSettings() {
            val vm = fragment.viewModel
            vm.setPlaying(false)
            val sheet = CaptionsEditingSheet()
            // Shown on the activity's fragment manager rather than on the sheet's child fragment
            // manager.
            sheet.show(
                fragment.requireActivity().supportFragmentManager,
                "CaptionsV2BottomSheet",
            )
        }

        fun showDeleteDialog() {
            val dialogHelper = fragment.viewModel.dialogHelper
            // Only a weak reference to the context is handed to the dialog helper.
            val reference = WeakReference(fragment.requireContext())
            val fragmentManager = fragment.childFragmentManager
            dialogHelper.show(
                reference,
                fragmentManager,
                CaptionsDialogType.DELETE_ALL_CAPTIONS,
                CaptionsSheetSupplier(fragment, 11),
            )
        }

        fun restartCaptions() {
            val vm = fragment.viewModel
            if (vm.hasCaptions) {
                coroutines.CoroutineLauncher.launch(vm.viewModelScope, null, null, RestartCaptionsLambda(true, vm, null), 3)
            } else {
                // Without captions there is nothing to restart, so a one-shot dismiss event is
                // posted instead.
                vm.dismissEvent.value = ConsumableValue(Unit)
            }
        }

        when (kind2) {
            0 -> {
                playPause()
            }
            1 -> {
                showLanguageDialog()
            }
            2 -> {
                openTemplates()
            }
            3 -> {
                val state = fragment.viewModel.uiState.value
                // Uses an equality check for CaptionsLoaded but a type check for CaptionsEditing;
                // any other state, null included, applies caption edits.
                if (state == CaptionsLoaded) {
                    confirmLanguage()
                } else if (state is CaptionsEditing) {
                    confirmStyle()
                } else {
                    applyCaptionChanges()
                }
            }
            4 -> {
                dismiss()
            }
            5 -> {
                showEffectSettings()
            }
            6 -> {
                showDeleteDialog()
            }
            else -> {
                // Every kind other than 0 to 6 lands here.
                restartCaptions()
            }
        }
    }
}
