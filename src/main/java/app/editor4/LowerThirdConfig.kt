package app.editor4

/**
 * The lower-third settings that an [EditorConfig] may carry. Nothing in the editor reads any value
 * of it, so it carries none: EditorConfig only holds it, or null by default.
 */
class LowerThirdConfig
