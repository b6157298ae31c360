/*
 * Reports a resolved location string as a LocationState; equality, hash and text all come from
 * that one string.
 */
package app.captions3

class LocationSuccess(
	val location: String
) : LocationState() {

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is LocationSuccess) return false

		if (location != other.location) return false

		return true
	}

	override fun hashCode(): Int {
		return location.hashCode()
	}

	override fun toString(): String {
		return "Success(location=$location)"
	}

}
