package app.editor7

import app.torridex.EditorSessionV2
import editor.EditorViewModel
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The session's restore that the editor fragment runs on the io dispatcher as it prepares its view (the restored
 * effects, whether the view resumes a saved session, the arguments' session): the first commit's applyEffects
 * (ApplyEffectsLambda), which prepares the heavy effects and tells whether the session was already changed.
 */
class SessionRestoreTask(
    completion: Continuation<*>?,
    private val viewModel: EditorViewModel,
    private val effects: List<*>,
    private val alreadyUpdated: Boolean,
    private val session: EditorSessionV2,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        applyEffects(viewModel, effects, alreadyUpdated, session)
    }
}
