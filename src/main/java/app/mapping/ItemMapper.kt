package app.mapping

import app.parcel.route.TrackItem
import app.util.asTrackItems

/**
 * The rows of a category page's SuccessResult as the track rows the music source put in it
 * (app.util.asTrackItems), as the category load (ClipsUpdateLambda kind 0) adds them to the list.
 */
object ItemMapper {
    fun toItems(data: List<Any>): List<TrackItem> = data.asTrackItems()
}
