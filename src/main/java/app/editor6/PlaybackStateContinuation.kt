/*
 * Holds a suspended call of EditorV1ViewModel.reduceTrackStates: the resumed result, the saved
 * list, item and target, and labelBits. On resumption it stores the result, sets the sign bit of
 * labelBits, and calls reduceTrackStates again with itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.editor6

import kotlin.coroutines.jvm.internal.ContinuationImpl

class PlaybackStateContinuation(
    val host: EditorV1ViewModel,
    continuation: ContinuationImpl
) : ContinuationImpl(continuation)  {

    var pendingResult: Any? = null

    var pendingList: ArrayList<Any?>? = null
    var pendingItem: Any? = null
    var pendingTarget: Any? = null

    var labelBits: Int = 0

    override fun invokeSuspend(result: Any?): Any? {
        pendingResult = result

        labelBits = labelBits or Integer.MIN_VALUE
        return EditorV1ViewModel.reduceTrackStates(host, null, null, this)
    }

}
