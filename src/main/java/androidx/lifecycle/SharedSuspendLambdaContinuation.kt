package androidx.lifecycle

/**
 * SharedSuspendLambda made with its continuation slot, as the editor's speed step creates it (TimelineActionHandler kind 10's launch:
 * four values, no continuation, the kind): the four-value form, the slot unused as in SharedSuspendLambda's other forms.
 */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun SharedSuspendLambda(first: Any?, second: Any?, third: Any?, fourth: Any?, completion: kotlin.coroutines.Continuation<*>?, kind: Int) =
    SharedSuspendLambda(first, second, third, fourth, kind)
