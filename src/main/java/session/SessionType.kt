package session

/**
 * How a camera screen was opened: on a new session (the activity's start, VideoCreationActivity.openCamera), on a restored
 * session, or on media picked from the gallery. A new session's camera applies the track in its arguments (the host's,
 * CameraFragment's ordinal 1); a restored session's track is in its session already.
 */
enum class SessionType {
    RESTORED_SESSION,
    NEW_SESSION,
    GALLERY_SESSION
}
