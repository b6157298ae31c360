/*
 * Suspend lambda of two Boolean arguments that returns their logical or, finishing at once without
 * suspending.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.editor8

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.throwOnFailure

internal class BooleanOrSuspendLambda(arity: Int, private val mode: Int, completion: Continuation<Any?>?) : SuspendLambda(arity, completion), (Any?, Any?, Any?) -> Any? {
    var left: Boolean = false
    var right: Boolean = false

    override fun invoke(left: Any?, right: Any?, completion: Any?): Any? {
        // Each call builds a fresh instance holding its own arguments; non-Boolean arguments throw
        // ClassCastException.
        val lambda = BooleanOrSuspendLambda(3, mode, completion as Continuation<Any?>)
        lambda.left = left as Boolean
        lambda.right = right as Boolean
        return lambda.invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any {
        val left = this.left
        val right = this.right
        // Rethrows a failed result; invoke always passes success, so false and true gives true.
        result.throwOnFailure()
        return left || right
    }
}
