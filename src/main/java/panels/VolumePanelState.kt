package panels

/**
 * The state of the second editor's volume panel that EditorViewModel.volumeFlow holds: the first commit's
 * editorstate.EditorUpdate, which the volume collector (SuspendNoOp, Java) casts the values to.
 */
typealias VolumePanelState = editorstate.EditorUpdate
