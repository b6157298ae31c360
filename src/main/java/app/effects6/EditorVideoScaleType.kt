package app.effects6

/**
 * How the editors' player fits the video into its surface: FIT_SCREEN_HEIGHT covers the surface
 * (tall videos fill the screen height), CENTER_INSIDE shows the whole video, centered.
 */
enum class EditorVideoScaleType {
    FIT_SCREEN_HEIGHT,
    CENTER_INSIDE
}
