/*
 * Declares an action that carries the track whose download is starting.
 */
package app.audio

import app.parcel.route.DurationTrackData

data class StartDownloadingTrack(val track: DurationTrackData) : Action()
