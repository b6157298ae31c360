package timeline

/** The editor fragment's name for the editor's tool enum. */
typealias EffectType = app.editor.ui.EffectsConstants
