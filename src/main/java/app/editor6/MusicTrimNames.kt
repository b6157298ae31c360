package app.editor6

/*
 * The first editor's view model's names for the music trim values that the overlay shows
 * (OverlayViewUpdater kinds 5 and 6): the durations and start of the adjusted track, in the same
 * order (source duration, video duration, start on the source), and its two labels.
 */
typealias MusicTrimState = AdjustTrackData
typealias MusicTrimLabels = AdjustTrackDurations
