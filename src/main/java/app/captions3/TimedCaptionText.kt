/*
 * Holds one caption's start, end and text; equals compares all three fields, and hashCode folds
 * them with the multiplier 31, so equal values hash alike.
 */
package app.captions3

class TimedCaptionText(
	val startMs: Long,
	val endMs: Long,
	val text: String
) {
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is TimedCaptionText) return false

		if (startMs != other.startMs) return false
		if (endMs != other.endMs) return false
		if (text != other.text) return false

		return true
	}

	override fun hashCode(): Int {
		var result = startMs.hashCode()
		result = 31 * result + endMs.hashCode()
		result = 31 * result + text.hashCode()
		return result
	}

	override fun toString(): String {
		return "Result(startMs=$startMs, endMs=$endMs, text=$text)"
	}
}
