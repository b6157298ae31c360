/*
 * Immutable snapshot of the editor screen's loading, error, playback, preview and text-edit state.
 */
package editor2

import app.editor9.EditableEffectBundle

data class UiState3(

    val loadingData: LoadingData?,
    val error: Boolean,
    val play: Boolean,
    val inPreview: Boolean,
    val textToEdit: EditableEffectBundle?
){

    /**
     * Default: nothing loading, no error, not playing, in preview and no text being edited.
     */
    constructor(): this(null, false, false, true, null)

}
