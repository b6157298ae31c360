package app.browser

import app.parcel.route.TrackCategory

/**
 * The browser page that lists the tracks of category (all tracks when it is null).
 */
data class TracksPage(val category: TrackCategory?)
