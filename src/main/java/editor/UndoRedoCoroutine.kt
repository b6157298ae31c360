package editor

import app.editor9.Snapshot
import kotlinx.coroutines.CoroutineScope

/**
 * One undo or redo step of the editor, launched by EditorViewModel.launchEditAction on the main
 * dispatcher: the effects manager applies the snapshot in that direction, and onComplete (the
 * view state that the step leaves behind) runs when the snapshot carried an effect change.
 */
class UndoRedoCoroutine(
    val viewModel: EditorViewModel,
    val undoData: Snapshot,
    val isUndo: Boolean,
    val onComplete: Function0<*>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (viewModel.effectsManager.applyChanges(undoData, isUndo)) {
            onComplete.invoke()
        }
    }
}
