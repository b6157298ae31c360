@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package upload

import android.net.Uri
import app.export.ExportProgress
import app.export.ExportRequest
import app.export.ExportedPreview
import app.export.UploadJob
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * Posts an export's progress to its request: the preview that the export made (payload holds its
 * Result), the audio file encoded so far and the percentage that the job counted.
 */
class UploadSuspendLambda(
    private val request: ExportRequest,
    private val payload: Any?,
    private val job: UploadJob,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        UploadSuspendLambda(request, payload, job, completion as Continuation<Any?>)

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as Continuation<*>) as UploadSuspendLambda).invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val preview = (payload as? Result<*>)?.getOrNull() as? ExportedPreview
        request.lifecycleData.value = ExportProgress(preview?.imageUri ?: Uri.EMPTY, job.uri, job.retryCount)
        return Unit
    }
}
