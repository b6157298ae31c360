/*
 * A function object whose result depends on action. Action 0 builds a CaptionsAdapter that is
 * wired to a CaptionsEditCallback and to a CaptionsFunction with action 1. Any other action
 * controls playback for the selected caption and returns Unit.
 */
package app.captions2

import app.captions.CaptionsAdapter

class CaptionsFunction(
    val sheet: CaptionsEditingBottomSheet,
    val action: Int,
) : () -> Any {

    override fun invoke(): Any {
        when (action) {
            0 -> {
                val editCallback = CaptionsEditCallback(sheet, 1)
                val function = CaptionsFunction(sheet, 1)
                return CaptionsAdapter(function, editCallback)
            }
            else -> {
                val viewModel = sheet.getViewModel()
                // A missing player position is treated as -1.
                val position = viewModel.playerPosition.value ?: -1
                val selectedCaption = viewModel.selectedCaption
                if (selectedCaption != null) {
                    // The start time is inclusive and the end time exclusive. For a caption from
                    // 4000 to 6000 ms, position 5000 toggles playback, while 6000 seeks to 4000
                    // and plays.
                    val positionMs = position.toLong()
                    val startMs = selectedCaption.startMs
                    // Toggles playback inside the selected caption, otherwise jumps to its start.
                    if (positionMs >= startMs && positionMs < selectedCaption.endMs) {
                        viewModel.setPlaying(viewModel.isPlaying.value == false)
                    } else {
                        viewModel.seekTo(startMs.toInt())
                        viewModel.setPlaying(true)
                    }
                }
                return Unit
            }
        }
    }
}
