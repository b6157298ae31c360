package app.editor7

/** What the draw sheet's slider sets: the brush size or its opacity. */
enum class DrawSettingMode {
    SIZE,
    OPACITY,
}
