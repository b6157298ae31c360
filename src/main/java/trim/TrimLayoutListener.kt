package trim

import android.util.Range
import android.view.View

import com.fenriro.sdk.veui.ui.widget.music.MediaTrimmerContainerView

/**
 * Applies a track's trim range to the music trimmer once it has been laid out (the track dialog, SwitchedObserver kind 8, adds it
 * while the trimmer is not measured yet): on the next layout it removes itself, sets the trimmer's minimum range and
 * positions, and marks the range applied, as the dialog does directly for a trimmer already laid out.
 */
internal class TrimLayoutListener(
    private val container: MediaTrimmerContainerView,
    private val minRatio: Float,
    private val range: Range<Float>,
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int,
    ) {
        view.removeOnLayoutChangeListener(this)
        container.binding.trimmerView.setMinRangeRatio(minRatio)
        container.binding.trimmerView.setTrimPositionsRatio(range)
        container.trimmerEnabled = true
    }
}
