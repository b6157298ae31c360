/*
 * Pushes one value into the EditorOverlayView held as the binding's first view, with kind, fixed
 * at construction, choosing which setter gets it. As both an Observer and a plain function, one
 * instance can serve LiveData or a direct call; onChanged just forwards to invoke.
 */
package app.editor6

import androidx.lifecycle.Observer
import app.gallery3.AdvancedAudioVolumeParams
import app.layout.TwoViewBinding
import com.fenriro.sdk.veui.ui.widget.EditorOverlayView

internal class OverlayViewUpdater(
    private val overlayHolder: TwoViewBinding,
    private val kind: Int
) : Function1<Any?, Unit>, Observer<Any?> {
    /** The editor fragment observes its view model with these handlers too. */
    override fun onChanged(value: Any?) {
        invoke(value)
    }

    /**
     * The value is cast to the type the chosen setter expects, so a value of the wrong type for
     * the kind throws ClassCastException.
     */
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val state = value as AutoCutTrackScrollState
                val overlayView = overlayHolder.firstView as EditorOverlayView
                val musicList = state.trackStates
                overlayView.setAutoCutTracks(musicList)
                val overlayView2 = overlayHolder.firstView
                val event = state.needToScrollEvent
                // The scroll to top runs only when consume() returns true; false or null leaves
                // just the updated track list.
                if (event.consume() == true) {
                    overlayView2.setMusicListAndScrollToTop(musicList)
                }
            }

            1 -> {
                (overlayHolder.firstView as EditorOverlayView).setObjectEffects(value as Set<Float>)
            }

            2 -> {
                (overlayHolder.firstView as EditorOverlayView).setRecommendedSoundsVolume(value as AdvancedAudioVolumeParams)
            }

            3 -> {
                (overlayHolder.firstView as EditorOverlayView).setSoundWave(value as List<*>)
            }

            // A null value fails at the non-null assertion.
            4 -> {
                (overlayHolder.firstView as EditorOverlayView).setTrackPlaybackPosition((value as Long?)!!.toLong())
            }

            5 -> {
                (overlayHolder.firstView as EditorOverlayView).setAdjustTrackData(value as AdjustTrackData)
            }

            6 -> {
                (overlayHolder.firstView as EditorOverlayView).setAdjustTrackDurations(value as AdjustTrackDurations)
            }

            7 -> {
                // One flag enables or disables the thumbnail, cover and filter icon together.
                val show = value as Boolean
                val binding = (overlayHolder.firstView as EditorOverlayView).binding
                binding.thumbnail.isEnabled = show
                binding.cover.isEnabled = show
                binding.filterIcon.isEnabled = show
            }

            else -> {
                (overlayHolder.firstView as EditorOverlayView).showHint(value as String?)
            }
        }
    }
}
