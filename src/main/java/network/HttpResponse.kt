package network

// The HTTP response MiscUtils.I takes and gives: OkHttp's Response (newBuilder, body, build), the type
// NetworkAvailabilityInterceptor beside it passes on.
typealias HttpResponse = okhttp3.Response
