/*
 * A coroutine body whose when has only an else branch, so every variant behaves the same. It
 * collects the view model's playback state with a SuspendNoOp collector and stays suspended for as
 * long as that collection runs.
 */
package app.editor7

import editor.EditorViewModel
import kotlinx.coroutines.CoroutineScope

// Coroutine body picked by [variant]; each variant works on [owner].
class VideoEditorSuspendLambda(
    private val variant: Int,
    private val owner: EditorViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (variant) {
            else -> {
                val playbackState = owner.playerStateHelper.playbackState
                val collector = SuspendNoOp(owner)
                playbackState.collect(collector)
            }
        }
    }
}
