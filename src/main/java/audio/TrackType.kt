package audio

/**
 * The kind of track the music editor reports the use of (EditorDispatcher's voice recording start reports
 * TrackType.VOICE): the editor features that analytics reports.
 */
typealias TrackType = analytics.EditorFeature
