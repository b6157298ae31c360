package camera

import music.TrimmerCursorChangeListener

/**
 * The media trimmer's cursor listener for the screen in target (kind 8: the track dialog, whose
 * view model's trimming player and position the trimmer drives through it).
 */
class TrimCursorListener(@JvmField val target: Any, @JvmField val kind: Int) : TrimmerCursorChangeListener
