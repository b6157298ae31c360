package app.captions3

class TranscribeStateSuccess(
	val segments: List<TimedCaptionText>
) : TranscribeState2() {

	/** The captions config that the transcription was made under; none is recorded, so it stays null. */
	var config: CaptionsConfig? = null

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is TranscribeStateSuccess) return false

		if (segments != other.segments) return false

		return true
	}

	override fun hashCode(): Int {
		return segments.hashCode()
	}

	/**
	 * toString leaves out the segments, so logs show only the state name.
	 */
	override fun toString() = "TranscribeState.Success"

}
