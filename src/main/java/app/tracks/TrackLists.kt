package app.tracks

import app.parcel.route.TrackItem
import app.util.asTrackItems

/**
 * A new list holding the same rows: set on a LiveData, it reaches the observers again even though
 * nothing in it changed.
 */
fun <T> List<T>.copyList(): ArrayList<T> = ArrayList(this)

/** The rows of a source's SuccessResult as the track rows it put in it (app.util.asTrackItems). */
fun toTrackItems(data: List<Any>): List<TrackItem> = data.asTrackItems()
