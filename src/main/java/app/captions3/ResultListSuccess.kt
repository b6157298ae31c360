/*
 * Carries a captions state made of timed caption texts; equality compares the lists element by
 * element through TimedCaptionText.equals, so order counts.
 */
package app.captions3

import app.speech.Caption

class ResultListSuccess(
	val resultList: List<TimedCaptionText>
) : CaptionsState() {

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is ResultListSuccess) return false

		if (resultList != other.resultList) return false

		return true
	}

	override fun hashCode(): Int {
		return resultList.hashCode()
	}

	override fun toString(): String {
		return "Success(resultList=$resultList)"
	}
}
