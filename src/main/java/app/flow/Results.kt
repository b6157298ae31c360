@file:JvmName("Results")

package app.flow

// kotlin.Result for the Java callers, which can't reach its inline-class members; results travel boxed.

fun success(value: Any?): Any = Result.success(value)

fun failure(exception: Throwable): Any = Result.failure<Any?>(exception)

fun isFailure(result: Any?): Boolean = (result as Result<*>).isFailure

fun exceptionOrNull(result: Any?): Throwable? = (result as Result<*>).exceptionOrNull()
