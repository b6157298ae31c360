package editor2

/**
 * The template editor's effect settings as its screen collects them (TemplateEditorViewModel.effectSettings): the tools
 * menu's rows (effects) and the text panel's typeface rows (overlays).
 */
data class EffectSettings(val effects: List<*>, val overlays: List<*>)

/** The template editor's text settings as its screen collects them (textEffects): the text colour rows (texts). */
data class TextSettings(val texts: List<*>?)
