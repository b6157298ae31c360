/*
 * Holds a suspended CaptionsProcessor2.uploadMedia call, including the service and timeoutMs
 * fields, and re-enters uploadMedia on each resume.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.captions3

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class RemoteCallContinuation : ContinuationImpl {
	var result: Any? = null

	constructor(processor: CaptionsProcessor2, completion: kotlin.coroutines.Continuation<Any?>?) : super(
		completion
	) {
		this.processor = processor

	}

	val processor: CaptionsProcessor2

	var service: CaptionsProcessor2? = null
	var spilled0: Any? = null
	var spilled1: Any? = null
	var label = 0
	var timeoutMs: Long = 0

	override fun invokeSuspend(result: Result<Any?>): Any? {
		label = label or Int.MIN_VALUE

		this.result = result.value

		// Both leading arguments are null, and this object goes in as the continuation.
		return processor.uploadMedia(null, null, this)

	}

}
