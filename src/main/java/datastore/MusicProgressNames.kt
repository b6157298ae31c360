@file:JvmName("MusicProgressNames")

package datastore

import app.music.MusicEditorPlayer
import com.fenriro.sdk.core.effects.FadeEffect
import com.google.android.exoplayer2.ExoPlayer

// The names under which ExportCoroutine's kind 5 (the music editor's playback progress step, which
// MusicEditorPlayer's playback job launches on the main thread) reads the player and the edited
// track: the trimmed range, its fades, the play position and the track's volume.

internal val MusicEditorPlayer.range: LongRange get() = trimRange

internal val MusicEditorPlayer.fade: FadeEffect get() = audioQuality

internal fun ExoPlayer.position(): Long = currentPosition

internal fun ExoPlayer.setTrim(volume: Float) = setVolume(volume)
