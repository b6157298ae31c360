/*
 * Packs a track, a video duration and start position in milliseconds, optional raw sound data and
 * an Int cover resource into one Parcelable, with its parcel code generated by @Parcelize.
 */
package app.audio

import android.os.Parcelable
import app.effects7.SoundRawData
import app.parcel.route.AudioSource
import kotlinx.parcelize.Parcelize

@Parcelize
internal data class TrackCutArgs(
    val track: AudioSource,
    val videoDurationMs: Long,
    val fromPositionMs: Long,
    val soundRawData: SoundRawData?,
    val defaultCoverRes: Int,
) : Parcelable
