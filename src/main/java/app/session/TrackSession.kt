package app.session

/**
 * The slot that app.captions.MubertTrackRepository keeps for a generation session: the repository
 * declares it, never sets it and reads nothing from it, so the type has no members.
 */
class TrackSession
