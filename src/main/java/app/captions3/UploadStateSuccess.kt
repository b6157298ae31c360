/*
 * Marks a finished upload by its URL; equality and hash use the URL, and toString prints it.
 */
package app.captions3

class UploadStateSuccess(
	val url: String
) : UploadState() {

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is UploadStateSuccess) return false

		if (url != other.url) return false

		return true
	}

	override fun hashCode(): Int {
		return url.hashCode()
	}


	override fun toString() = "UploadState.Success($url)"

}
