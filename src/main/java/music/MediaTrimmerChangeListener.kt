package music

import android.util.Range

/**
 * Told when a trim pointer of the media trimmer is pressed or released, and of the trimmed range
 * (fractions of the content) when it changes; interrupted is true while the drag goes on.
 */
interface MediaTrimmerChangeListener {
    fun onStartPointerPressed()

    fun onEndPointerPressed()

    fun onStartPointerReleased()

    fun onEndPointerReleased()

    fun onTrimChanged(range: Range<Float>, interrupted: Boolean)
}
