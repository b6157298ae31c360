package playback

import app.parcel.base.Range2

/**
 * One clip's window on the template timeline, as TemplateEditorManager.findPlayingWindow gives it:
 * its start and end places (clip index and offset) and its start and end in timeline milliseconds.
 * The text editor turns it into a TimelineSegment for a new text effect.
 */
class PlayingWindow(
    @JvmField val startTime: Range2,
    @JvmField val endTime: Range2,
    @JvmField val startOffset: Int,
    @JvmField val endOffset: Int
)
