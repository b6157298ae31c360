package app.text.model

/**
 * A caption's text appearance as the add-captions task (EditorTaskLambda kind 6) builds it: the same twelve values,
 * in the same order, as a text effect's appearance (text, link, alignment id, font size, line lengths, text and
 * background colours, font index, background fill, font name, caption flag, style preset).
 */
typealias CaptionTextParams = font.TextMireFen
