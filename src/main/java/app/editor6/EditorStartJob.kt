package app.editor6

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * What VideoEditorFragment launches in the view model's scope each time it starts ("onStart, needRestoreEffects"), in the
 * (completion, view model, restore effects, restore clip time) form of the compiled lambda: when the opening mode asks
 * for it (100), the editor's tracks and object effects are rebuilt from the effects that the session stores
 * (SyncEffectsLambda, over the effects store's settings); then playback resumes, at the clip time that the player last
 * reported when the mode keeps it (100, 101, 106), else from the start (restorePlayback).
 */
internal class EditorStartJob(
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val viewModel: EditorV1ViewModel,
    private val restoreEffects: Boolean,
    private val restoreClipTime: Boolean,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (restoreEffects) {
            SyncEffectsLambda(viewModel, viewModel.effectsController.settings)()
        }
        viewModel.restorePlayback(!restoreClipTime)
    }
}
