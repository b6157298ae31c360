package app.editor7

import editor.EditorViewModel
import app.editor9.Snapshot as RestoredEffects
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

class CaptionSyncLambda(
    private val restored: RestoredEffects,
    private val viewModel: EditorViewModel
) : suspend (CoroutineScope) -> Unit {

    /** The form that the Java undo of a deleted video creates it in (UndoDeleteLambda): a suspend lambda's, with no continuation yet. */
    constructor(restored: RestoredEffects, viewModel: EditorViewModel, continuation: Continuation<*>?) : this(restored, viewModel)

    override suspend fun invoke(scope: CoroutineScope) {
        val effect = restored.effect
        if (effect != null) {
            viewModel.editor.restoreEffect(effect)
        }
        // The single effect is restored before this point, so a null list still keeps it.
        val effects = restored.effects ?: return
        for (item in effects) {
            viewModel.editor.restoreEffect(item)
        }
    }
}

/** The effect that undoing a video's removal restores first: the video's own effect (the snapshot's undoEffect). */
private val RestoredEffects.effect: effects2.TimelineItem?
    get() = undoEffect

/** The effects removed together with the video (editor.UndoRedoData's relatedEffects), which the undo restores. */
private val RestoredEffects.effects: List<effects2.TimelineItem>?
    get() = deletedEffects
