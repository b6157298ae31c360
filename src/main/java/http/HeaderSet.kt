package http

import okhttp3.Headers

/** HTTP headers (okhttp's Headers), as AppUtils.headersOf builds them from checked name/value pairs. */
typealias HeaderSet = Headers

/** The headers of alternating names and values, in their order. */
fun HeaderSet(namesAndValues: Array<out String>): HeaderSet = Headers.headersOf(*namesAndValues)
