package app.ui.tracks

import app.parcel.route.TrackItem
import app.tasks.DiffCallback

/**
 * Tells the music library's track rows apart by their track's id. A row whose track changed only in
 * being accepted gets a payload, so TrackListAdapter flips its accept state and slides its buttons
 * instead of rebinding the whole row.
 */
object TrackDiffCallback : DiffCallback() {

    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean =
        (oldItem as TrackItem).source.id == (newItem as TrackItem).source.id

    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem == newItem

    override fun getChangePayload(oldItem: Any, newItem: Any): Any? {
        val old = oldItem as TrackItem
        val new = newItem as TrackItem
        return if (old.accepted != new.accepted && old.copy(accepted = new.accepted) == new) true else null
    }
}
