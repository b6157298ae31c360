package app.editor

/**
 * The eleven has-effect flags that the V1 editor's view model publishes after each change of effects (its
 * effectsState), under the name that EditorTaskLambda's addEffect step builds them by.
 */
typealias EditorUiFlags = app.editor6.EffectMode
