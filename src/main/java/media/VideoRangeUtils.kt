package media

/** The editor's name for the clip-list helpers (isSlideshow, totalDuration): app.video.TrackUtils. */
internal typealias VideoRangeUtils = app.video.TrackUtils
