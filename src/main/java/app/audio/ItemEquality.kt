/*
 * Supplies the two checks a DiffCallback needs, chosen by mode: 0 compares AspectRequest by id, 1
 * compares PlaylistItemWrapper by its item's id, 2 and 3 compare TrackItem, and any other mode
 * compares ListItem rows. Each branch casts both arguments, so an item of another type throws
 * ClassCastException. The four shared instances cover modes 0 to 3.
 */
package app.audio

import app.browser.CaptionItem
import app.browser.ListItem
import app.browser.CategoryItem
import app.tasks.DiffCallback
import app.parcel.route.AspectRequest
import app.parcel.route.PlaylistItemWrapper
import app.parcel.route.TrackItem

class ItemEquality(
    val mode: Int
) : DiffCallback() {

    companion object {
        @JvmField
        val BY_ID         = ItemEquality(0)
        @JvmField
        val BY_TITLE      = ItemEquality(1)
        @JvmField
        val BY_SOURCE     = ItemEquality(2)
        @JvmField
        val BY_TRACK      = ItemEquality(3)
    }

    /**
     * Contents match on full equals in every mode except 2.
     */
    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = when (mode) {

        0 -> {
            oldItem as AspectRequest
            newItem as AspectRequest
            oldItem == newItem
        }

        1 -> {
            oldItem as PlaylistItemWrapper
            newItem as PlaylistItemWrapper
            oldItem == newItem
        }

        // Mode 2 treats contents as unchanged whenever the sources are equal, ignoring every other
        // TrackItem field.
        2 -> {
            oldItem as TrackItem
            newItem as TrackItem
            oldItem.source  == newItem.source
        }
        3 -> {
            oldItem as TrackItem
            newItem as TrackItem
            oldItem == newItem
        }
        else -> {
            oldItem as ListItem
            newItem as ListItem
            oldItem == newItem
        }
    }

    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean = when (mode) {

        0 -> {
            oldItem as AspectRequest
            newItem as AspectRequest
            oldItem.id == newItem.id
        }

        1 -> {
            oldItem as PlaylistItemWrapper
            newItem as PlaylistItemWrapper
            oldItem.item.id == newItem.item.id
        }

        // Mode 2 matches identity by source id, while mode 3 below needs whole source equality, so
        // mode 3 counts a track whose source changed as a new item.
        2 -> {
            oldItem as TrackItem
            newItem as TrackItem
            oldItem.source.id == newItem.source.id
        }
        3 -> {
            oldItem as TrackItem
            newItem as TrackItem
            oldItem.source == newItem.source
        }
        else -> {
            oldItem as ListItem
            newItem as ListItem

            // Rows of different kinds are never the same item, so a category and a caption with
            // equal ids still give false.
            when {
                oldItem is CategoryItem && newItem is CategoryItem ->
                    oldItem.category.id == newItem.category.id

                oldItem is CaptionItem && newItem is CaptionItem ->
                    oldItem.track.id == newItem.track.id

                else -> false
            }
        }
    }
}
