/*
 * Wraps a successful captions API response as an ApiResult, with equality and hash taken from the
 * response alone.
 */
package app.captions3

import com.fenriro.sdk.veui.data.captions.CaptionsApiResponse

class ApiResponseSuccess(
	val response: CaptionsApiResponse
) : ApiResult() {

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is ApiResponseSuccess) return false

		if (response != other.response) return false

		return true
	}

	override fun hashCode(): Int {
		return response.hashCode()
	}

	/**
	 * The text is a fixed label, so it never includes the response.
	 */
	override fun toString() = "Success"
}
