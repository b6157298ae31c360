/*
 * Pairs a chosen audio track with its optional raw sound data, as a parcelable.
 */
package app.audio

import app.effects7.SoundRawData
import app.parcel.route.AudioSource
import kotlinx.parcelize.Parcelize

@Parcelize
internal data class ApplyTrack(
    val track: AudioSource,
    val soundRawData: SoundRawData?
) : ParcelableBase()
