package app.music

import android.net.Uri

/**
 * A music track that a playlist carries to be put back on the timeline (EditorObserver kind 2, VideoPlaylist.musicItems):
 * its file's uri, by which it is matched among the effects store's music effects and its length read.
 */
class MusicItem(val uri: Uri)
