package editing

import app.editor9.DurationStatus

/**
 * The editor's video duration as its fragment reads it from the view model's videoDuration (durationLive):
 * the duration and whether the editor allows it.
 */
typealias VideoDuration = DurationStatus

/** The video's duration in ms. */
val DurationStatus.durationMs: Long get() = valueMs
