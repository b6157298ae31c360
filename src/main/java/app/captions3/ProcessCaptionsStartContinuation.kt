/*
 * Carries a suspended ChangeDispatcher.prepareCaptions call; it keeps the resumed value in data
 * and its state in label0.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.captions3

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class ProcessCaptionsStartContinuation : ContinuationImpl {
	var data: Any? = null

	constructor(processor: ChangeDispatcher, completion: kotlin.coroutines.Continuation<Any?>?) : super(
		completion
	) {
		this.processor = processor

	}

	val processor: ChangeDispatcher

	var label0: Int = 0

	override fun invokeSuspend(result: Result<Any?>): Any? {
		// label0 gains its sign bit, so a label0 of 0 becomes Int.MIN_VALUE.
		label0 = label0 or Int.MIN_VALUE

		data = result.value

		return processor.prepareCaptions(this)

	}

}
