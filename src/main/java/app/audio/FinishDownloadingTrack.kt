/*
 * Wraps one DurationTrackData track as an Action, so two instances are equal exactly when their
 * tracks are equal.
 */
package app.audio

import app.parcel.route.DurationTrackData

data class FinishDownloadingTrack(
    val track: DurationTrackData,
) : Action()
