/*
 * Track-list result carrying a LoadError; toString labels it "Error".
 */
package app.browser

data class ErrorState(val error: LoadError) : TrackListResult() {

    override fun toString(): String = "Error(error=$error)"
}
