package app.flow

import app.db.StatementFactory

/**
 * collectWith returns the block's own result, typed by the caller.
 */
interface CoroutineHost : EffectProvider {
    suspend fun runInScope(): Any?

    suspend fun <T> collectWith(
        lifecycleState: DispatchMode,
        block: suspend (StatementFactory) -> T,
    ): T
}
