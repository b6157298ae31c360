package session

/**
 * The screen that a restored [Session] reopens.
 */
enum class RestoreStepType {
    CAMERA,
    TRIMMER,
    EDITOR,
    AI_CLIPPING,
    APP_START
}
