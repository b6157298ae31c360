package responses

import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.BufferedSource

/**
 * The body MiscUtils.stripBody puts in place of a response's own: it keeps only the original body's content type
 * and length, and the original body isn't attached, so there is nothing to read from it.
 */
class MockResponseBody(
    private val contentType: MediaType?,
    private val contentLength: Long,
) : ResponseBody() {

    override fun contentType(): MediaType? = contentType

    override fun contentLength(): Long = contentLength

    override fun source(): BufferedSource =
        throw IllegalStateException("The original body isn't attached: only its content type and length are kept")
}
