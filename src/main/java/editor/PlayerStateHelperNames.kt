package editor

import android.util.Range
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

/**
 * The adjust-audio screen's names for the player helper (AdjustAudioFragment): the range that playback covers
 * (playRange; null, as it resets the range, plays the whole timeline again), the videos it plays from a seek
 * position, and the videos' volume.
 */
var PlayerStateHelper.range: Range<*>?
    get() = playRange
    set(value) {
        playRange = value
    }

fun PlayerStateHelper.setRange(startMs: Long, endMs: Long, repeat: Boolean) = playRange(startMs, endMs, repeat)

fun PlayerStateHelper.setVideos(seekPositionMs: Int, videos: List<*>) = setVideoRanges(seekPositionMs, videos)

fun PlayerStateHelper.setVolume(volume: Float) = setVideoVolume(volume)
