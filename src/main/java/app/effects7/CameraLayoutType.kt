package app.effects7

/**
 * What a gallery pick is for. VideoImportObserver dispatches on the ordinal: 0 opens the editor
 * with the clips, 1 (camera layouts) is handled by the layouts manager, 2 adds the clips to the
 * trimmer, 3 to the AI clipping screen, 4 opens AI clipping on them, 5 starts a template; later
 * ones are not imported there.
 */
enum class CameraLayoutType {
    NORMAL,
    CAMERA_LAYOUTS,
    ADD_TO_TRIMMER,
    ADD_TO_AI_CLIPPING,
    AI_CLIPPING,
    TEMPLATE,
    ADD_TO_VIDEO_EDITING
}
