package panels

/**
 * The state of the second editor's volume panel that EditorViewModel.volumeFlow holds; it starts
 * at INITIAL, the only state that its readers name.
 */
enum class VolumePanelState {
    INITIAL,
}
