package rangeutils

/** The played timeline's clip ranges (the video playlist's `y`), as the editor's session restore names it. */
typealias PlaybackTimeline = app.video.FrameRanges
