/*
 * Two captions-sheet actions picked by kind: 0 builds the captions adapter wired with kind-1
 * callbacks, and any other kind plays the current caption, returning Unit.
 */
package app.editor7

import app.captions.CaptionsAdapter

class EditorLambda(
    private val sheet: CaptionsEditingSheet,
    private val kind: Int
) : () -> Any {

    override fun invoke(): Any {
        return when (kind) {
            0 -> CaptionsAdapter(EditorLambda(sheet, 1), CaptionsLambda(sheet, 1))
            else -> {
                val viewModel = sheet.captionsViewModel()
                // Example: for a caption spanning 1000 to 3000 ms, a position of 2000 toggles
                // playback, while 3000 (the end is exclusive) seeks to 1000 and plays.
                val position = (viewModel.player.position.value as Number).toLong()
                val caption = viewModel.currentCaption
                if (caption != null) {
                    val start = caption.startMs
                    // Inside the selected caption toggle playback, otherwise jump to its start and play
                    if (position >= start && position < caption.endMs) {
                        viewModel.setPlaying(viewModel.isPlaying.value == false)
                    } else {
                        viewModel.seekTo(start.toInt())
                        viewModel.setPlaying(true)
                    }
                }
                Unit
            }
        }
    }
}
