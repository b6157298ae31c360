/*
 * Wraps an exception as a failed ApiResult; two instances are equal only when their exceptions are
 * equal, which means the same object for exceptions that keep Throwable's equals.
 */
package app.captions3

class FailureState(
	val exception: java.lang.Exception
) : ApiResult() {

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is FailureState) return false

		if (exception != other.exception) return false

		return true
	}

	override fun hashCode(): Int {
		return exception.hashCode()
	}

	override fun toString(): String {
		return "Failure"
	}

}
