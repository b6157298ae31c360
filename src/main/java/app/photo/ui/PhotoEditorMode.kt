package app.photo.ui

/**
 * Where the photo editor's effect resources were found: in the app's assets, in the effects
 * directory on disk, in the resources directory on disk, or nowhere.
 */
enum class PhotoEditorMode {
    ASSETS,
    DISK_EFFECTS_DIR,
    DISK_BNB_RESOURCES_DIR,
    UNDEFINED
}
