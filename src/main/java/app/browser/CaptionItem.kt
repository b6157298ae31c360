package app.browser

import app.parcel.route.DurationTrackData

/**
 * A track row: selected while it is the picked one, downloaded once its file is being fetched.
 */
data class CaptionItem(
    @JvmField val track: DurationTrackData,
    @JvmField val selected: Boolean,
    @JvmField val downloaded: Boolean
) : ListItem()
