package app.ui

/**
 * A new caption's style as the captions task (EditorTaskLambda kind 6) reads it: the caption's text
 * alignment, handed to renderCaptionBitmap as its alignment and to CaptionTextParams as its
 * alignment id (textColor).
 */
typealias CaptionStyle = app.stories.TextAlignment
