package editor

import app.editor.ui.PlayerStateHelper

/**
 * The name that the editor's callers use to stop playback: pause(false, false) right after a seek leaves the
 * player stopped at the new position (EditorTimelineCallbacks), as togglePlayback does with a false play flag.
 */
fun PlayerStateHelper.pause(play: Boolean, force: Boolean) = togglePlayback(play, force)
