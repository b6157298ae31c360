package app.parcel.base

/**
 * Where the editor was entered from: the default flow, the camera, the drafts or AI clipping (the
 * name that the session restore reads for a clipping session). It is saved with the session by its
 * name, so a name stays once written.
 */
enum class EditorType {
    DEFAULT,
    CAMERA,
    DRAFTS,
    AI_CLIPPING
}
