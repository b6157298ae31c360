package app.editor7

import app.editor.ui.PlayerStateHelper
import editor.EditorViewModel
import kotlinx.coroutines.flow.filterNotNull

// The names under which CaptionsStateCollector reads the editor's view model (ViewModelCollectTask hands it the fragment's
// EditorViewModel).

/** The model whose flows the editor's resumed collections read: the editor's view model. */
typealias EditorEffectsModel = EditorViewModel

/**
 * The block that the collector's last id runs while the fragment is resumed, made as (kind, continuation, model) as
 * ViewModelTask is: the view model's collection of that kind (kind 0, the volume panel's state).
 */
typealias EffectsResumedBlock = ViewModelTask

/**
 * The timeline's thumbnails that collector id 0 hands to the timeline (EditorFlowCollector mode 0 takes their map): the
 * thumbnails' state, from its first map (it holds null until the thumbnails are asked for).
 */
val EditorViewModel.effectsState get() = thumbnailsFlow.filterNotNull()

/**
 * The preview turned on or off (EditorFragment's previewController.setActive(false) as its view goes): the player plays
 * or pauses, as the trimmer's player does (TrimmerPlayback's VideoPlayer.setActive).
 */
fun PlayerStateHelper.setActive(active: Boolean) = togglePlayback(active, false)

/** Whether an edit was made (applyEffects' editorStateHolder.isModified()): the undo history holds a step. */
fun app.editor9.UndoRedoManager.isModified(): Boolean = undoStack.isNotEmpty()
