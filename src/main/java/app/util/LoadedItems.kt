package app.util

import app.parcel.route.AspectRequest
import app.parcel.route.PlaylistItemWrapper
import app.parcel.route.TrackItem

/**
 * The rows of a SuccessResult (a list of Any) as the track rows a music source put in it; any other
 * row throws ClassCastException.
 */
fun List<Any>.asTrackItems(): List<TrackItem> = map { it as TrackItem }

/**
 * The rows of a SuccessResult as the playlist rows a music source put in it.
 */
fun List<Any>.asPlaylistItems(): List<PlaylistItemWrapper> = map { it as PlaylistItemWrapper }

/**
 * The tags as the playlist rows that show them.
 */
fun List<AspectRequest>.asPlaylistRows(): List<PlaylistItemWrapper> = map { PlaylistItemWrapper(it) }
