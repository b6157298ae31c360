/*
 * Holds a suspended CaptionsLoader.uploadAudioV2 call between resumptions; the file-level Suppress
 * lets it extend the internal ContinuationImpl and read Result.value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.captions3

import com.fenriro.sdk.veui.data.captions.CaptionsCreateJobResponse
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class CaptionsJobContinuation : ContinuationImpl {

	var createJobResponse: CaptionsCreateJobResponse? = null
	var spilled0: Any? = null
	var result: Any? = null
	var label = 0

	constructor(owner: CaptionsLoader, completion: kotlin.coroutines.Continuation<Any?>?) : super(
		completion
	) {
		this.owner = owner

	}

	val owner: CaptionsLoader

	var spilled1: Any? = null
	var spilled2: Any? = null
	var spilled3: Any? = null
	var spilled4: Any? = null
	var spilled5: Any? = null
	var spilled6: Any? = null
	var spilled7: Any? = null

	override fun invokeSuspend(result: Result<Any?>): Any? {
		// The sign bit is set and the lower bits are kept, so a label of 2 becomes -2147483646.
		label = label or Int.MIN_VALUE

		this.result = result.value

		// Null goes in for each other argument, and this object is passed as the continuation.
		return owner.uploadAudioV2(null, null, null, this)

	}

}
