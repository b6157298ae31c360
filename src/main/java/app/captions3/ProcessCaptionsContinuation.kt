/*
 * Keeps a suspended CaptionsProcessor2.processCaptions call between resumptions, with slots for
 * objects, ints, a flag, a collection and an iterator; invokeSuspend records the resumed value and
 * calls processCaptions again.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.captions3

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class ProcessCaptionsContinuation : ContinuationImpl {
	var result: Any? = null

	constructor(processor: CaptionsProcessor2, completion: kotlin.coroutines.Continuation<Any?>?) : super(
		completion
	) {
		this.processor = processor

	}

	val processor: CaptionsProcessor2

	var spilled0: Any? = null
	var spilled1: Any? = null
	var spilled2: Any? = null
	var spilled3: Any? = null
	var spilled4: Any? = null
	var spilled5: Any? = null
	var spilled6: Any? = null
	var spilled7: Any? = null
	var spilled8: Any? = null
	var spilled9: Any? = null
	var spilled10: Any? = null
	var spilled11: Any? = null
	var spilled12: Any? = null
	var collection: Collection<*>? = null
	var spilledInt0 = 0
	var spilledInt1 = 0
	var spilledInt2 = 0
	var spilledInt3 = 0
	var spilledInt4 = 0
	var spilledFlag = false
	var label = 0
	var iterator: MutableIterator<*>? = null

	override fun invokeSuspend(result: Result<Any?>): Any? {
		// The sign bit is set while the lower bits stay, so a label of 3 turns into -2147483645.
		label = label or Int.MIN_VALUE

		// result.value is the raw Result content, which for a failure is the wrapped failure
		// rather than a thrown exception.
		this.result = result.value

		return processor.processCaptions(null, this)

	}

}
