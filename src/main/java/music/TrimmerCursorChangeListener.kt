package music

/**
 * The media trimmer's cursor listener. The trimmer reaches the player through the listener's
 * target (the track dialog), so the type has no members of its own.
 */
interface TrimmerCursorChangeListener
