/*
 * Checks how ErrorStateMapper turns an ApiException's status code into the error type the browser
 * shows, with one assertion per code.
 */
package app.browser

import app.captions.ApiException
import org.junit.Assert.assertTrue
import org.junit.Test

class ErrorStateMapperTest {
    private fun map(code: Int) = ErrorStateMapper.fromStatusCode(ApiException(code, "text"))

    @Test
    fun serviceCodesPickTheErrorShown() {
        assertTrue(map(106) is ApiLicenseWrongKey)
        assertTrue(map(300) is ApiLicenseNotActive)
        assertTrue(map(301) is ApiLicenseExpired)
        assertTrue(map(302) is ApiLicenseNoAccess)
        assertTrue(map(303) is ApiLicenseWrongApi)
        assertTrue(map(400) is ClientError)
        assertTrue(map(415) is ClientError)
        // 416 lies just past 415, which still maps to ClientError, and 506 lies past 503, which
        // maps to ServerError; both fall to UnknownLoadError.
        assertTrue(map(416) is UnknownLoadError)
        assertTrue(map(503) is ServerError)
        assertTrue(map(506) is UnknownLoadError)
    }
}
