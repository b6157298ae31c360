package startedjobs

import app.audio.task.TaggedSuspendLambda
import camera.CameraFragment
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The job that CameraFragment launches while its view is started (launchOnLifecycle(STARTED, …)), in the
 * (receiver, completion, kind) form: TaggedSuspendLambda of that kind, whose kind 11 collects the camera's layouts
 * (the view model's state) into the fragment.
 */
fun LifecycleJob(fragment: CameraFragment, completion: Continuation<*>?, kind: Int): suspend CoroutineScope.() -> Unit {
    val lambda = TaggedSuspendLambda(fragment as Any?, completion, kind)
    return { lambda(this) }
}
