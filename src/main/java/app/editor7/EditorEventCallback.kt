package app.editor7

import androidx.lifecycle.Observer
import app.gallery3.TrackData
import app.stories.FrameParams
import com.fenriro.sdk.core.effects.CheckableEffect
import com.fenriro.sdk.veui.domain.effects.ShapeType

/**
 * One function object per editor event: kind picks the branch and fixes what type p1 must have.
 * The fragment uses it for list clicks, view clicks, the track launcher's result and its live data.
 */
class EditorEventCallback(
    val fragment: EditorFragment,
    val kind: Int
) : (Any?) -> Unit, Observer<Any?> {
    override fun onChanged(value: Any?) {
        invoke(value)
    }

    override fun invoke(p1: Any?) {
        when (kind) {
            // The apply button's state
            0 -> fragment.binding.doneButton.isEnabled = p1 as Boolean

            // A selected filter shows its preview; none closes it.
            1 -> if (p1 == null) fragment.closeFilterPreview() else fragment.uiHelper?.setFilterPreviewVisible(true)

            // The speed list's item: a tool of the selected clip
            2 -> fragment.onClipToolClicked(p1 as FrameParams)

            // Blur panel item: the shape to pixelate
            3 -> fragment.viewModel.addPixelationEffect(p1 as ShapeType)

            // Effects, music, sounds, transitions, adjust, masks, stickers, fx and filters panels
            in 4..12 -> fragment.effectsCallback.onEffectSelected(p1 as CheckableEffect)

            // The edit state (screenState): the draw tool's subtitle shows only while a drawing is being added, as the
            // draw sheet sets it when the timeline is ready.
            13 -> fragment.bottomControls?.setSubtitleVisible(p1 is AddDraw)

            14 -> fragment.uiHelper?.setKeyboardVisible(p1 as Boolean)

            // The track picked from the track launcher
            15 -> fragment.onTrackSelected(p1 as TrackData?)

            // The toolbar's back icon
            16 -> fragment.requireActivity().onBackPressedDispatcher.onBackPressed()

            // The toolbar's title ("Add sound")
            19 -> fragment.onTitleClicked()

            else -> fragment.openGallery()
        }
    }
}
