package session

/**
 * How a camera screen was opened: on a new session (the activity's start, VideoCreationActivity.F), on a restored
 * session, or on media picked from the gallery.
 */
enum class SessionType {
    RESTORED_SESSION,
    GALLERY_SESSION,
    NEW_SESSION
}
