/*
 * Keeps a suspended CaptionsProcessor2.fetchResult call between resumptions; each resume stores
 * the outcome in result and re-enters fetchResult.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.captions3

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class FetchResultContinuation : ContinuationImpl {
	var result: Any? = null

	constructor(processor: CaptionsProcessor2, completion: kotlin.coroutines.Continuation<Any?>?) : super(
		completion
	) {
		this.processor = processor

	}

	val processor: CaptionsProcessor2

	var spilled0: Any? = null
	var label: Int = 0

	override fun invokeSuspend(result: Result<Any?>): Any? {
		label = label or Int.MIN_VALUE

		this.result = result.value

		// The first argument is null, and this object is passed as the continuation.
		return processor.fetchResult(null, this)

	}

}
