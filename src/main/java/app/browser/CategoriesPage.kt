package app.browser

import app.parcel.route.TrackCategory

/**
 * The browser page that lists the sub-categories of category (the top level when it is null).
 */
data class CategoriesPage(val category: TrackCategory?)
