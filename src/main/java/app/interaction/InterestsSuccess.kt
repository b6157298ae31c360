/*
 * Carries a loaded interests list for the fragment's adapter to display.
 */
package app.interaction

data class InterestsSuccess(val interests: List<String?>) {
    override fun toString(): String = "Success(interests=$interests)"
}
