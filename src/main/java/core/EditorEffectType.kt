package core

/** The editor view model's name for the editor's tool enum. */
typealias EditorEffectType = app.editor.ui.EffectsConstants
