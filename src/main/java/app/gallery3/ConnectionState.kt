package app.gallery3

/**
 * Network state that ConnectionManager publishes; UNDEFINED until the first network callback.
 */
enum class ConnectionState {
    UNDEFINED,
    CONNECTED,
    DISCONNECTED
}
