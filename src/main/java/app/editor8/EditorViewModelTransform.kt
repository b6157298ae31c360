package app.editor8

import kotlinx.coroutines.flow.MutableStateFlow

// The transform tool's names for the editing session (applyTransformState): the photo's transformation
// is its state, and commit records the session's current state in the history.
val EditorViewModel.state: MutableStateFlow<TransformationState?> get() = transformation

fun EditorViewModel.commit() = publishState()
