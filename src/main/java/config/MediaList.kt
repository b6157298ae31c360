package config

import app.editor4.VideoPlaylist

/**
 * The editor's clips as the V2 fragment reads them (EditorViewModel.mediaList, the timeline's playlist): the
 * gallery offers as many more clips as the editor's limit leaves free.
 */
typealias MediaList = VideoPlaylist

/** The playlist's clips, in timeline order. */
val VideoPlaylist.items get() = videos
