package alvezo

/**
 * A step of AI clipping that loads from the network: the themes, applying a theme, and a
 * recommended track. The screen's error is the step that failed, and its ordinal picks what is
 * shown (0 no themes, 1 the theme could not be applied, 2 the track download failed).
 */
enum class LoadStep {
    LOAD_THEMES,
    APPLY_THEME,
    DOWNLOAD_RECOMMENDED_TRACK
}
