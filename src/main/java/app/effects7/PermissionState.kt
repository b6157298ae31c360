package app.effects7

/**
 * How far the user let the app read the gallery: all media, only the items picked (Android 14's
 * partial access), or nothing.
 */
enum class PermissionState {
    FULL,
    PARTIAL,
    DENIED
}
