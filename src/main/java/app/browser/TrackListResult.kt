package app.browser

/**
 * The state of a track list load: InProgress, TracksLoaded, MoreTracksLoaded or ErrorState.
 */
abstract class TrackListResult
