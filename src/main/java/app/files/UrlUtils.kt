package app.files

import android.net.Uri
import android.webkit.URLUtil
import java.net.MalformedURLException
import java.net.URL
import java.util.regex.Pattern

object UrlUtils {
    /**
     * Parse the network URI from a given [String]
     * @param [uriString] The string containing the URI to parse
     * @return The parsed URI or `null` if the [uriString] is empty, equals "null",
     * is no network URL or could not be parsed
     * */
    
    @JvmStatic
    fun parseNetworkUri(uriString: String?): Uri? {
        // The text "null" is rejected in any letter case.
        return if (uriString.isNullOrEmpty() || "null" == uriString.lowercase()) null
        else runCatching {
            // Any parse failure yields null; only http and https URLs pass.
            Uri.parse(uriString).takeIf { ut -> URLUtil.isNetworkUrl(ut.toString()) }
        }.getOrNull()
    }

    val HOST_PATTERN: Pattern = Pattern.compile("^[a-zA-Z0-9.-]+$")
    val PATH_PATTERN: Pattern = Pattern.compile("^[a-zA-Z0-9-._~/]+$")

    /**
     * Extracts the host without a leading "www." from an http(s) [url] whose host matches
     * [HOST_PATTERN] and whose path is blank or matches [PATH_PATTERN].
     * @return The host or `null` if the [url] is not valid
     * */
    fun extractHostWithoutWww(url: String): String? {
        try {
            val url = URL(url.trim())
            val host = url.host
            val path = url.path
            // The prefix check accepts both http and https.
            val isHttpProtocol = url.protocol?.startsWith("http") == true
            fun String.sanitized() = removePrefix("www.")
            val isHostValid = isHttpProtocol
                    && HOST_PATTERN.matcher(url.host).matches()
                    && (path.isBlank() || PATH_PATTERN.matcher(url.path).matches())
            if (isHostValid && host.sanitized().isNotEmpty()) {
                return host.sanitized() // Remove www
            }
            return null
        } catch (e: MalformedURLException) {
            // Malformed URL
        }
        return null
    }
    /**
     * The receiver is searched for inside other. ("ab" containsText "cab") is true.
     */
    infix fun CharSequence.containsText(other: String) = other.contains(this)
}
