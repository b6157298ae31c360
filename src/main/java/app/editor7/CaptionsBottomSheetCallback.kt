package app.editor7

/**
 * The host of the captions sheet (the editor): closing the sheet while no captions are being
 * generated asks it to stop the captions work.
 */
interface CaptionsBottomSheetCallback {
    fun onCaptionsStopRequested()

    /** The sheet's delete of the selected caption (EditorViewModel.deleteSelectedCaption). */
    fun onDeleteCaption()
}
