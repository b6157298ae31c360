package base

/**
 * The effect picker's list as EditorV1ViewModel.openEffectPicker resets it (no effects, no scroll to the first) before
 * its load step (EditorTrackLoadLambda kind 1) publishes the request code's effects in the same shape.
 */
typealias EffectPickerState = app.editor3.EffectsData
