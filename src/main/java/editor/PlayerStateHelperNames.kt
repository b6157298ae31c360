package editor

import android.view.SurfaceHolder
import app.editor.ui.PlayerStateHelper
import com.fenriro.sdk.ve.data.aspect.AspectSettings

/**
 * The name that the editor's callers use to stop playback: pause(false, false) right after a seek leaves the
 * player stopped at the new position (EditorTimelineCallbacks), as togglePlayback does with a false play flag.
 */
fun PlayerStateHelper.pause(play: Boolean, force: Boolean) = togglePlayback(play, force)

/**
 * The fragment's name for preparing the preview player on its surface: sized for the session's aspect
 * settings (the default ratio when null).
 */
fun PlayerStateHelper.attachSurface(holder: SurfaceHolder, aspectSettings: AspectSettings?) = prepare(holder, aspectSettings)
