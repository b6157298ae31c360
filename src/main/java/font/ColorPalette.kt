package font

/** The captions sheet's name for the text colours' palette (its colorIds and default colour). */
typealias ColorPalette = ThemeColors
