package app.timeline

import androidx.lifecycle.LifecycleCoroutineScope
import kotlinx.coroutines.Job

/**
 * launchWhenCreated () of a merged suspend lambda that takes its scope as
 * its one argument: the timeline effect editor launches MultiTaskLambda kind 21 (its thumbnail collector) this way.
 */
@Suppress("DEPRECATION")
fun LifecycleCoroutineScope.launchLambdaWhenCreated(block: suspend (Any?) -> Any?): Job = launchWhenCreated { block(this) }
