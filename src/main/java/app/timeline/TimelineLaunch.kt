package app.timeline

import androidx.lifecycle.LifecycleCoroutineScope
import kotlinx.coroutines.Job

/**
 * launchWhenCreated (under the shrunk name `a` that its callers use) of a merged suspend lambda that takes its scope as
 * its one argument: the timeline effect editor launches MultiTaskLambda kind 21 (its thumbnail collector) this way.
 */
@Suppress("DEPRECATION")
fun LifecycleCoroutineScope.a(block: suspend (Any?) -> Any?): Job = launchWhenCreated { block(this) }
