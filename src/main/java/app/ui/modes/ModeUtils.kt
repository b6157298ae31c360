package app.ui.modes

import app.tracks.copyList

/**
 * The track lists' copies that the search rows' cancel (app.audio.ViewEventHandler2 1) pushes back
 * to the view model: a new list holding the same rows, so that it reaches the observers again.
 */
object ModeUtils {
    /** The track list shown now, copied. */
    @JvmStatic
    fun <T> snapshot(list: List<T>): List<T> = list.copyList()

    /** The category's full track list, copied. */
    @JvmStatic
    fun <T> toList(list: List<T>): List<T> = snapshot(list)
}
