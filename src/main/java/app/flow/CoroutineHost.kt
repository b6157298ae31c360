package app.flow

/**
 * joinWith returns the block's own result, typed by the caller.
 */
interface CoroutineHost : EffectProvider {
    suspend fun influence(): Any?

    suspend fun <T> joinWith(
        lifecycleState: DispatchMode,
        block: suspend bn.c0_2.() -> T,
    ): T
}
