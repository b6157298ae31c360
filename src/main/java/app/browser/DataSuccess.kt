package app.browser

/**
 * Successful response with its data; toString labels it "Data" for logs.
 */
data class DataSuccess<out T>(val data: T) : ApiResponse<T>() {

    override fun toString(): String = "Data(data=$data)"
}
