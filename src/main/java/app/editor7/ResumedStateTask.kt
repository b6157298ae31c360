package app.editor7

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * A collection that the editor fragment runs while its view is resumed (launchOnState(RESUMED, ...)): the first
 * commit's EditorLoadLambda of the same [kind] (0 the captions' upload progress on the captions timeline, 1 the
 * timeline header's message).
 */
class ResumedStateTask(
    private val fragment: EditorFragment,
    completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        EditorLoadLambda(fragment, kind).invoke()
    }
}
