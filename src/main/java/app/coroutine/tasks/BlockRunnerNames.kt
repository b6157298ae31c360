@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:JvmName("BlockRunnerNames")

package app.coroutine.tasks

import androidx.lifecycle.BlockRunner

/**
 * The runner's completion callback, which MultiTaskLambda kind 2 calls once the liveData block has finished
 * (`runner.onDone()`): the runner holds it as its private function-typed property onDone, which Kotlin 2 can't
 * call as a function through a suppressed visibility, only through its invoke.
 */
internal fun BlockRunner<*>.onDone() = onDone.invoke()
