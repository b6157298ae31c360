package app.imageload

import datastore.ExportCoroutine
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The main-thread step of the image list's load (EditorTaskLambda kind 4, showImage): ExportCoroutine kind 8, which
 * loads the read bytes through the adapter's Glide loader into the holder's image view. It takes the same (adapter,
 * holder, bytes, completion, kind) as that constructor, as the block that withContext runs.
 */
@Suppress("UNCHECKED_CAST")
fun ImageLoadTask(adapter: Any?, holder: Any?, bytes: ByteArray, completion: Continuation<Any?>?, kind: Int): suspend CoroutineScope.() -> Unit =
    ExportCoroutine(adapter, holder, bytes, completion, kind) as suspend CoroutineScope.() -> Unit
