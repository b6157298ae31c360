/*
 * Dispatches clicks from the captions bottom sheet. Each instance is bound to one control through
 * caseId, and onClick routes the click to the sheet's view model, to the sheet itself or to a
 * dialog. The style button and the Done button work as a pair: opening style editing stores
 * initialCaptionStyle, and Done in style editing compares the sheet's current style against it
 * before rewriting the caption effects. Done also ends language selection by choosing the next ui
 * state from the speech result. If the chosen language changed, it starts caption regeneration in
 * viewModelScope.
 */
package app.captions2

import android.util.Log
import android.view.View
import androidx.lifecycle.viewModelScope
import coroutines.CoroutineLauncher
import app.dialog.AlertDialogHelper
import app.editor9.CaptionsDialogType
import editor.EffectEditorViewModel
import effects3.TextEffect
import generation.CaptionsLanguageChange
import java.lang.ref.WeakReference
import app.speech.NoSpeechRecognized
import app.speech.SpeechIdle
import app.speech.SpeechStatusChange
import captions.CaptionsLanguageSelection
import captions.CaptionsLoaded as CaptionsReady
import captions.CaptionsLanguageState as CaptionsSpeechState
import captions.CaptionsStyle
import captions.CaptionsEditing as CaptionsStyleEditing
import captions.CaptionsUiState
import captions.ItemModel as LanguageItem
import app.stories.ConsumableValue
import app.stories.TextAlignment
import effects2.TimelineItem
import app.util3.AppUtils
import checks.EffectChecks

// Click handlers of the captions sheet; caseId selects the clicked control.
class CaptionsClickListener(
    val caseId: Int,
    val fragment: CaptionsBottomSheet,
) : View.OnClickListener {
    override fun onClick(view: View) {
        val f = fragment
        when (caseId) {
            0 -> f.viewModel.onActionClick()
            1 -> f.viewModel.setUiState(CaptionsLanguageSelection)
            // Enters style editing and pauses playback. When the timeline holds a caption effect,
            // the first one found seeds the editor's text style id and the view model's caption
            // style. A fill-background style takes its background color and any other style takes
            // its text color.
            2 -> {
                f.viewModel.setUiState(CaptionsStyleEditing)
                f.viewModel.setPlaying(false)
                val vm = f.viewModel
                val effect = vm.timelineEffects().firstOrNull { EffectChecks.isCaption(it) }
                if (effect != null) {
                    val repo = vm.editorModel
                    val style = (effect as TextEffect).style
                    repo.setTextStyleId(style.styleId)
                    val captionsStyle = CaptionsStyle(
                        TextAlignment.fromId(style.alignmentId),
                        style.fontName,
                        style.fillBackground,
                        if (style.fillBackground) style.backgroundColor
                        else style.textColor,
                        style.styleId
                    )
                    vm.updateCaptionStyle(captionsStyle)
                }
                val vm2 = f.viewModel
                // The style read here becomes the baseline for Done: Done only rewrites captions
                // when the style picked later differs from it.
                val initialStyle = f.getCaptionStyle()
                vm2.initialCaptionStyle = initialStyle
                val effect2 = vm2.timelineEffects().firstOrNull { EffectChecks.isCaption(it) }
                if (effect2 != null) {
                    vm2.editorModel.setTextStyleId((effect2 as TextEffect).style.styleId)
                }
                f.setFirstToolActive(false)
                f.setStyleToolsVisible(false)
                f.setThirdToolActive(true)
            }
            // Done button: its meaning depends on the current ui state, read from LiveData and
            // treated as nullable. nextState starts as CaptionsReady and changes only in the
            // language branch.
            3 -> {
                val state = f.viewModel.uiState.value as CaptionsUiState?
                var nextState: CaptionsUiState = CaptionsReady
                if (state is CaptionsLanguageSelection) {
                    val vm3 = f.viewModel
                    val selectedStyle = vm3.selectedLanguage
                    val liveState = vm3.uiState
                    val speechResult = vm3.speechResult
                    // No recognized speech or an inactive status leads to UNAVAILABLE, and an idle
                    // result leads to NOT_STARTED. Any other result keeps CaptionsReady.
                    if (speechResult is NoSpeechRecognized ||
                        speechResult == SpeechStatusChange.INACTIVE
                    ) {
                        nextState = CaptionsSpeechState.UNAVAILABLE
                    } else if (vm3.speechResult is SpeechIdle) {
                        nextState = CaptionsSpeechState.NOT_STARTED
                    }
                    liveState.l(nextState)
                    val languageOptions = vm3.languageOptions.value as List<LanguageItem>?
                    if (languageOptions != null) {
                        val selected = languageOptions.find { it.isSelected }
                        if (selected != null) {
                            val language = selected.language
                            // Uses an identity comparison, so an equal but distinct language
                            // instance still counts as a change and triggers the update and a
                            // possible regeneration.
                            if (selectedStyle.value !== language) {
                                selectedStyle.l(language)
                                Log.d("EffectEditorViewModel",
                                    "Language changed to = $language")
                                // Regeneration is launched only if canStartGeneration allows it.
                                // The false argument separates this launch from the one in the
                                // fallback branch, which passes true.
                                if (vm3.canStartGeneration()) {
                                    CoroutineLauncher.launch(vm3.viewModelScope, null, null,
                                        CaptionsLanguageChange(vm3, false, null), 3)
                                }
                            }
                        }
                    }
                } else if (state is CaptionsStyleEditing) {
                    val vm4 = f.viewModel
                    val newStyle = f.getCaptionStyle()
                    if (newStyle != vm4.initialCaptionStyle) {
                        vm4.updateCaptionStyle(newStyle)
                        // Every caption effect is re-styled, and each one is pushed to
                        // effectsController before the effect list is rebuilt.
                        val textEffects = vm4.timelineEffects()
                            .filter { EffectChecks.isCaption(it) }
                        val updated = textEffects.map { vm4.withCaptionStyle(it as TextEffect, newStyle) }
                        for (te in updated) {
                            vm4.effectsController.update(te.id, te.content)
                        }
                        Log.d("EffectEditorViewModel",
                            "Update new captions = $updated")
                        // Drops the old caption entries by uuid and appends the re-styled ones, so
                        // captions end up after all other effects in the new list. commitEffects
                        // follows the list replacement.
                        val updatedIds = updated.map { it.uuid }.toSet()
                        val otherEffects = vm4.timelineEffects().filter {
                            !updatedIds.contains((it as TimelineItem).uuid)
                        }
                        vm4.setEffects(otherEffects + updated, false)
                        vm4.commitEffects()
                    }
                    f.viewModel.setUiState(nextState)
                } else {
                    // Done in any other state: snapshots the current effects as initialEffects,
                    // stops and rewinds playback to position 0, then dismisses the sheet's dialog
                    // if one exists.
                    val vm5 = f.viewModel
                    vm5.initialEffects = EffectEditorViewModel.snapshot(vm5.timelineEffects())
                    vm5.setPlaying(false)
                    vm5.setPosition(0)
                    val dialog = f.dialog
                    dialog?.dismiss()
                }
            }
            4 -> f.handleCloseRequest()
            5 -> {
                f.viewModel.setPlaying(false)
                // Playback is paused before the separate caption editing sheet is shown through
                // the activity's fragment manager.
                CaptionsBottomSheetEditing().x0(
                    f.requireActivity().supportFragmentManager,
                    "CaptionsEditingBottomSheet"
                )
            }
            6 -> {
                // Asks for confirmation before deleting all captions. The confirm action is
                // CaptionsSetsProvider case 11, which clears the captions and closes the sheet.
                val dialogHelper = f.viewModel.dialogHelper
                val contextRef = WeakReference(f.requireContext())
                val fragmentManager = f.G()
                AlertDialogHelper.showWithDefaults(
                    dialogHelper,
                    contextRef,
                    fragmentManager,
                    CaptionsDialogType.DELETE_ALL_CAPTIONS,
                    CaptionsSetsProvider(11, f),
                    null,
                    null,
                    104
                )
            }
            else -> {
                // Fallback control: starts a regeneration when captions still need generating and
                // generation is allowed. Otherwise it emits a one-shot ConsumableValue event on
                // actionEvent.
                val vm = f.viewModel
                if (vm.needsGeneration) {
                    if (vm.canStartGeneration()) {
                        CoroutineLauncher.launch(vm.viewModelScope, null, null,
                            CaptionsLanguageChange(vm, true, null), 3)
                    }
                } else {
                    vm.actionEvent.l(ConsumableValue(Unit))
                }
            }
        }
    }
}
