package app.browser

/**
 * Which tracks the music browser offers: the service's catalog, the catalog and the device's
 * tracks, or the device's tracks alone (LOCAL first asks for access to them).
 */
enum class BrowserMode {
    REMOTE,
    REMOTE_LOCAL,
    LOCAL
}
