package app.captions4

import app.gallery3.ConnectionState
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The object editor's launch blocks, in the (kind, completion, processor) form its processor builds:
 * kind 0 follows the connection state that the processor's ConnectionManager listens to (enabledFlag
 * is true while connected; UNDEFINED leaves it as it is); any other kind stops the captions upload.
 */
class EditorSuspendLambda(
    private val kind: Int,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val processor: CaptionsProcessor
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> processor.analytics.state.collect { state ->
                if (state != ConnectionState.UNDEFINED) {
                    processor.enabledFlag = state == ConnectionState.CONNECTED
                }
            }
            else -> processor.modelLoader.stopProcessing()
        }
    }
}
