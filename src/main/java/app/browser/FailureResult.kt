/*
 * Failed ApiResponse carrying a LoadError; toString labels it "Failure".
 */
package app.browser

data class FailureResult(val exception: LoadError) : ApiResponse<Nothing>() {

    override fun toString(): String = "Failure(exception=$exception)"
}
