package app.browser

/**
 * Successful response with untyped data; toString labels it "Data" for logs.
 */
data class DataSuccess(val data: Any) : ApiResponse() {

    override fun toString(): String = "Data(data=$data)"
}
