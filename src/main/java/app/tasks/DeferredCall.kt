package app.tasks

import android.app.Application
import app.recreate.RecreateCallbacks

/**
 * The runnables that app.dispatch.TaskDispatcher kind 23 posts to the main thread around an activity's
 * recreation: kind 8 tells the lifecycle check ([first]) the token of the activity being recreated
 * ([second]); any other kind (9) unregisters the check ([second]) from the application ([first]) once the
 * recreation has run or thrown.
 */
class DeferredCall(
    private val first: Any?,
    private val second: Any?,
    private val kind: Int,
    @Suppress("UNUSED_PARAMETER") flag: Boolean,
) : Runnable {
    override fun run() {
        when (kind) {
            8 -> (first as RecreateCallbacks).currentlyRecreatingToken = second
            else -> (first as Application).unregisterActivityLifecycleCallbacks(second as RecreateCallbacks)
        }
    }
}
