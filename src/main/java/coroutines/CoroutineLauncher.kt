package coroutines

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * kotlinx-coroutines' builders as the compiled callers call them: a block is any suspending
 * function of the scope, and a bit set in defaults leaves that argument at the builder's default
 * (1 the context, 2 the start mode).
 */
object CoroutineLauncher {

    @JvmStatic
    fun launch(
        scope: CoroutineScope,
        context: CoroutineContext?,
        start: CoroutineStart?,
        block: suspend CoroutineScope.() -> Any?,
        defaults: Int
    ): Job = scope.launch(context(context, defaults), start(start, defaults), unit(block))

    @JvmStatic
    fun <T> async(
        scope: CoroutineScope,
        context: CoroutineContext?,
        block: suspend CoroutineScope.() -> T,
        defaults: Int
    ): Deferred<T> = scope.async(context(context, defaults), CoroutineStart.DEFAULT, block)

    @JvmStatic
    fun <T> runBlocking(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T =
        kotlinx.coroutines.runBlocking(context, block)

    @JvmStatic
    suspend fun <T> withContext(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T =
        kotlinx.coroutines.withContext(context, block)

    /** The job that a component's coroutines share: one child's failure cancels no other. */
    @JvmStatic
    fun createParentJob(): CompletableJob = SupervisorJob()

    /** The context of a view's coroutines: their own parent job, on the main thread. */
    @JvmStatic
    fun createContext(): CoroutineContext = SupervisorJob() + Dispatchers.Main

    private fun context(context: CoroutineContext?, defaults: Int): CoroutineContext =
        if (defaults and 1 != 0 || context == null) EmptyCoroutineContext else context

    private fun start(start: CoroutineStart?, defaults: Int): CoroutineStart =
        if (defaults and 2 != 0 || start == null) CoroutineStart.DEFAULT else start

    @Suppress("UNCHECKED_CAST")
    private fun unit(block: suspend CoroutineScope.() -> Any?): suspend CoroutineScope.() -> Unit =
        block as suspend CoroutineScope.() -> Unit
}
