package editor

import app.parcel.base.VideoRecordRange

/**
 * What EditorViewModel.restoredMusic holds (EditorFragment's view setup reads it): the start on the timeline that the
 * second store load takes when no music effect is selected, and the clip range that is selected again (matched by id),
 * its history step pushed when the clip's playback differs from it.
 */
class RestoredMusic(val startMs: Long, val range: VideoRecordRange)
