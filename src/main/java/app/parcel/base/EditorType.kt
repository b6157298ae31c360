package app.parcel.base

/**
 * Where the editor was entered from: the default flow, the camera or the drafts. It is saved with
 * the session by its name, so a name stays once written.
 */
enum class EditorType {
    DEFAULT,
    CAMERA,
    DRAFTS
}
