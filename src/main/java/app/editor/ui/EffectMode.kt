package app.editor.ui

/**
 * One option of the template editor's tools menu, as EffectOptionAdapter reads its rows: the editor's tool, with its
 * title and icon (the menu's rows are EffectsConstants, checked by EffectListUtils.markSelected).
 */
typealias EffectMode = EffectsConstants
