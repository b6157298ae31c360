package androidx.lifecycle

/**
 * x0_2 made with its continuation slot, as the editor's speed step creates it (TimelineActionHandler kind 10's launch:
 * four values, no continuation, the kind): the four-value form, the slot unused as in x0_2's other forms.
 */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun x0_2(first: Any?, second: Any?, third: Any?, fourth: Any?, completion: kotlin.coroutines.Continuation<*>?, kind: Int) =
    x0_2(first, second, third, fourth, kind)
