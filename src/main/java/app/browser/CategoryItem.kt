package app.browser

import app.parcel.route.TrackCategory

/**
 * A category row: opening it lists its sub-categories, or its tracks at the TRACKS level.
 */
data class CategoryItem(
    @JvmField val category: TrackCategory
) : ListItem()
