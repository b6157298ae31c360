/*
 * Saves a suspended CaptionsProcessor2.pollJob call; each resume stores the outcome in result,
 * flags label and calls pollJob again with this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.captions3

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class PollJobContinuation : ContinuationImpl {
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
	var spilledString: String? = null
	var spilled3: Any? = null
	var label: Int = 0

	override fun invokeSuspend(result: Result<Any?>): Any? {
		// ORing Int.MIN_VALUE sets the sign bit and keeps the lower bits, so a label of 1 becomes
		// -2147483647.
		label = label or Int.MIN_VALUE

		this.result = result.value

		return processor.pollJob(null, this)

	}

}
