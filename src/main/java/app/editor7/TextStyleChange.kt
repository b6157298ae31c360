package app.editor7

import effects3.TextEffect

/**
 * The text effect as it was before the first style pick (original) and after the latest one
 * (updated, null until a restyle is applied); EditorFragment pushes it as one history entry when
 * the text style sheet closes.
 */
data class TextStyleChange(val original: TextEffect, val updated: TextEffect?)
