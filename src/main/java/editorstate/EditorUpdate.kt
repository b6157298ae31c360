package editorstate

/**
 * The state of the second editor's volume panel that EditorViewModel.volumeFlow holds (there under the name
 * panels.VolumePanelState, a typealias of this class; the volume collector, SuspendNoOp kind 0, casts the values to
 * this name from Java); it starts at INITIAL, the only state that its readers name.
 */
enum class EditorUpdate {
    INITIAL,
}
