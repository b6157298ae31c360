package bn

import coroutines.CoroutineLauncher
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.isActive

// kotlinx-coroutines under the names that the shrinker gave it (bn.*), for Kotlin callers; Java
// callers name the real types.

typealias Job = kotlinx.coroutines.Job

/** Job */
typealias c2_2 = kotlinx.coroutines.Job

/** Job */
typealias v1_2 = kotlinx.coroutines.Job

/** Job */
typealias n1_2 = kotlinx.coroutines.Job

/** CompletableJob */
typealias d2_2 = CompletableJob

/** CompletableJob */
typealias p1 = CompletableJob

/** CoroutineScope */
typealias c0_2 = CoroutineScope

/** CoroutineDispatcher */
typealias w_2 = CoroutineDispatcher

/** CoroutineExceptionHandler */
typealias y_2 = CoroutineExceptionHandler

/** The builders and job functions. */
object g0_2 {

    /** Job() */
    @JvmStatic
    fun b(): CompletableJob = kotlinx.coroutines.Job()

    /** SupervisorJob() */
    @JvmStatic
    fun c(): CompletableJob = SupervisorJob()

    /** cancelChildren() of the context's job: its running work stops, and it takes new work */
    @JvmStatic
    fun f(context: CoroutineContext) = context.cancelChildren()

    /** launch; a bit set in defaults leaves that argument at its default (1 context, 2 start) */
    @JvmStatic
    fun n(
        scope: CoroutineScope,
        context: CoroutineContext?,
        start: CoroutineStart?,
        block: suspend CoroutineScope.() -> Any?,
        defaults: Int
    ): kotlinx.coroutines.Job = CoroutineLauncher.launch(scope, context, start, block, defaults)

    /** runBlocking */
    @JvmStatic
    fun <T> p(block: suspend CoroutineScope.() -> T): T = kotlinx.coroutines.runBlocking(block = block)

    /** withContext */
    @JvmStatic
    suspend fun <T> s(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T =
        kotlinx.coroutines.withContext(context, block)
}

/** Dispatchers: a is Dispatchers.Default. */
object t0_2 {
    @JvmField
    val a: CoroutineDispatcher = Dispatchers.Default
}

/** The scope functions. */
object d0_2 {

    /** CoroutineScope(context) */
    @JvmStatic
    fun a(context: CoroutineContext): CoroutineScope = CoroutineScope(context)

    /** cancel() */
    @JvmStatic
    fun b(scope: CoroutineScope) = scope.cancel()

    /** isActive */
    @JvmStatic
    fun d(scope: CoroutineScope): Boolean = scope.isActive
}

/** CoroutineExceptionHandler: c is its Key. */
object x_2 {
    @JvmField
    val c: CoroutineExceptionHandler.Key = CoroutineExceptionHandler.Key
}
