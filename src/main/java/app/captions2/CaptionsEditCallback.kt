package app.captions2

import android.util.Log
import captions.CaptionsEditingData

/**
 * The editing adapter's callback for a caption chosen for editing; the sheet creates it with
 * action 1 only.
 */
class CaptionsEditCallback(
    val sheet: CaptionsEditingBottomSheet,
    val action: Int,
) : (CaptionsEditingData) -> Unit {

    override fun invoke(data: CaptionsEditingData) {
        val viewModel = sheet.getViewModel()
        val caption = data.captionsData
        Log.d("CaptionsProcessor", "Seek to editing caption = $caption")
        // The preview scroller is turned off and playback paused before seeking, so the player
        // stays on the caption start.
        viewModel.setScrollerEnabled(false)
        viewModel.selectedStyle = caption
        viewModel.setPlaying(false)
        viewModel.seekToCaption(caption.startMs.toInt())
        viewModel.selectCaption(caption)
    }
}
