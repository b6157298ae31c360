@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package androidx.lifecycle

import androidx.lifecycle.LifecycleCoroutineScope as z_2

private class y_2(
    private val kind: Int,
    private val owner: z_2,
    private val block: suspend bn.c0_2.() -> Unit,
) {
    suspend operator fun invoke() {
        // Kind 0 runs the block only while resumed; any other kind while started.
        val lifecycleState = when (kind) {
            0 -> Lifecycle.State.RESUMED
            else -> Lifecycle.State.STARTED
        }
        owner.lifecycle.repeatOnLifecycle(lifecycleState, block = block)
    }
}
