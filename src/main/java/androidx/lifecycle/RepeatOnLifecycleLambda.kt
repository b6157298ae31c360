@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package androidx.lifecycle

import androidx.lifecycle.LifecycleCoroutineScope

class RepeatOnLifecycleLambda(
    private val kind: Int,
    private val owner: LifecycleCoroutineScope,
    private val block: suspend kotlinx.coroutines.CoroutineScope.() -> Unit,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {

    /**
     * The suspend-lambda form the fragments launch it in (RepeatOnLifecycleLambda(scope, block, null, kind) through
     * CoroutineLauncher: BaseEditorFragment, VideoEditorFragment): the completion slot is unused.
     */
    constructor(owner: LifecycleCoroutineScope, block: suspend (kotlinx.coroutines.CoroutineScope) -> Any?, completion: kotlin.coroutines.Continuation<*>?, kind: Int) :
        this(kind, owner, { block(this) })

    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = invoke()

    suspend operator fun invoke() {
        // Kind 0 runs the block only while resumed; any other kind while started.
        val lifecycleState = when (kind) {
            0 -> Lifecycle.State.RESUMED
            else -> Lifecycle.State.STARTED
        }
        owner.lifecycle.repeatOnLifecycle(lifecycleState, block = block)
    }
}
