package prirenix

import android.view.View
import android.widget.TextView
import animation.LoadingAnimator
import app.editor.LambdaDispatcher
import app.ui.binding2.PlayerScreenBinding
import com.circliva.circliva.R

/** PrireNixFragment names its view controller PrireNixViewHolder; its Java callers name it CameraViewModel. */
typealias PrireNixViewHolder = CameraViewModel

/**
 * The AI clipping screen's view controller: the fragment makes one per view over its binding and
 * drops it in onDestroyView. The state collector and the seek listeners reach the views, the
 * loading preview and the load-error action through it.
 */
class CameraViewModel(@JvmField val binding: PlayerScreenBinding) {

    /** What a failed theme load runs (the fragment's retry dialog, set as listener). */
    lateinit var onLoadError: () -> Any?

    var listener: () -> Any?
        get() = onLoadError
        set(value) {
            onLoadError = value
        }

    /** The loading preview: started on the first loading state, ended on an error and in onDestroyView. */
    @JvmField
    val loadingAnimator = LoadingAnimator()

    val animatorHolder get() = loadingAnimator

    /** When the first loading state came, for the processing time log; -1 while none is timed. */
    @JvmField
    var processingStartTime = -1L

    /** The panel animations' running-state callback (a lambda that keeps no state). */
    @JvmField
    val animationCallback = LambdaDispatcher(18)

    val animationState get() = animationCallback

    /**
     * The recommended sounds panel has slid in over the footer: the footer hides, as it does when the
     * volume and adjust panels show (LayoutAction 0), and the sounds panel's hiding shows it again (3).
     */
    fun onRecommendedSoundsShown(binding: PlayerScreenBinding) {
        binding.footer.rootView.visibility = View.INVISIBLE
    }

    /**
     * Whether the recommended sounds panel is up: the click listener and the state collector set it as they slide
     * the panel in, and clear it as they slide it out; the fragment hides it again when the audio preview resets.
     */
    var recommendedSoundsVisible = false
        private set

    fun setRecommendedSoundsVisible(visible: Boolean) {
        recommendedSoundsVisible = visible
    }

    /**
     * The screen's controls take touches only while enabled: the themes list and the actions, which the state
     * collector turns off while themes load, on an error and while a panel is up, and on again for the themes.
     */
    fun setControlsEnabled(enabled: Boolean) {
        binding.list.isEnabled = enabled
        for (index in 0 until binding.actions.childCount) {
            binding.actions.getChildAt(index).isEnabled = enabled
        }
    }

    /** The controls as an export's start turns them off (onReset) and its end on again (setBusy): setControlsEnabled. */
    fun setLoading(enabled: Boolean) = setControlsEnabled(enabled)

    companion object {
        /** Shows a volume as a percent label, as the theme progress is shown (number_percent). */
        @JvmStatic
        fun setPercentText(view: TextView, percent: Int) {
            view.text = view.context.getString(R.string.number_percent, percent)
        }
    }
}
