package app.dispatch

/**
 * The track list's dispatcher (TrackListAdapter's holders reach the music view model through it)
 * is the shared multi-role callback that views hand their children: one class, read back by its
 * owner.
 */
typealias MultiRoleAdapter = callbacks.MultiRoleAdapter
