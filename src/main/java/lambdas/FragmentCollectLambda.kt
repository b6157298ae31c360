package lambdas

import app.audio.task.TaggedSuspendLambda
import editor2.TemplatesListFragment
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The templates list's state collection, in the form its fragment launches on the lifecycle (kind 18):
 * TaggedSuspendLambda's templates-list role, which collects the list view model's items into the fragment
 * (DispatchingCollector). The block returns when the items flow ends.
 */
fun FragmentCollectLambda(fragment: TemplatesListFragment, completion: Continuation<*>?, kind: Int): suspend CoroutineScope.() -> Unit {
    val lambda = TaggedSuspendLambda(fragment as Any?, completion, kind)
    return { lambda(this) }
}
