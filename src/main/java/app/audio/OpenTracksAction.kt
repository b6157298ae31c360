package app.audio

import app.parcel.route.AspectRequest
import kotlinx.parcelize.Parcelize

/**
 * The music browser's event to open the tracks of category (a collection, tag or playlist); kept
 * in the view model's event log, so a retry opens it again.
 */
@Parcelize
data class OpenTracksAction(val category: AspectRequest) : ParcelableBase()
