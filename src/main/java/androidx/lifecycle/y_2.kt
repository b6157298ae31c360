package androidx.lifecycle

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
        owner.c.repeatOnLifecycle(lifecycleState, block = block)
    }
}
