package app.timeline

import androidx.lifecycle.LifecycleCoroutineScope
import kotlinx.coroutines.Job

/**
 * launchWhenCreated (the shrunk `a`, kotlin/AndroidxShrunk.kt) of a merged suspend lambda that takes its scope as
 * its one argument: the timeline effect editor launches MultiTaskLambda kind 21 (its thumbnail collector) this way.
 */
@Suppress("DEPRECATION")
fun LifecycleCoroutineScope.a(block: suspend (Any?) -> Any?): Job = launchWhenCreated { block(this) }
