package app.effects7

/**
 * What the picked media are for. The import result is dispatched by ordinal, so the order stays:
 * normal editing, camera layouts, adding to the trimmer, adding to the video being edited, AI
 * clipping, template.
 */
enum class CameraLayoutType {
    NORMAL,
    CAMERA_LAYOUTS,
    ADD_TO_TRIMMER,
    ADD_TO_VIDEO_EDITING,
    AI_CLIPPING,
    TEMPLATE
}
