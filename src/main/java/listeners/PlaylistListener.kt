package listeners

/**
 * The type under which the editor view model reads its playlist's current state back (editor.EditorViewModel's
 * splitVideo, when no split is made: `videoPlaylist.playlist as PlaylistListener`): the timeline's VideoPlaylistStore holds that state
 * in `x` as an app.editor4.VideoPlaylist, so the read is that type.
 */
typealias PlaylistListener = app.editor4.VideoPlaylist
