package com.fenriro.sdk.core.ui

import app.gallery3.TrackData

/**
 * The screen that opened a music sheet: it gets the picked track, or null when the sheet closes
 * without one.
 */
interface OnMusicTrackHandler {
    fun onTrackSelected(track: TrackData?)
}
