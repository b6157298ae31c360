/*
 * Collects one of the owner's flows into the fragment. Kind 0 feeds each overlay state to
 * setupSmileDetector, and any other kind passes each overlay command to handleOverlayCommand.
 */
package app.editor6

import app.crypto.legacy.ErrorReporter2

internal class TrackStartLambda(
    private val kind: Int,
    private val owner: EditorV1ViewModel,
    private val item: VideoEditorFragment
) {
    suspend operator fun invoke() {
        when (kind) {
            0 -> {
                owner.overlayStateFlow.collect {
                    // Every emission passes the bounds, the three buttons and the overlay, so each
                    // new state sets up the detector again.
                    item.setupSmileDetector(
                        it.bounds,
                        it.buttonFront,
                        it.buttonBack,
                        it.buttonSmile,
                        it.smileDetectorOverlay
                    )
                }
            }
            else -> {
                owner.overlayCommandFlow.collect { command ->
                    item.handleOverlayCommand(command)
                }
            }
        }
        // Collecting is not expected to finish
        ErrorReporter2.reportUnreachable()
    }
}
