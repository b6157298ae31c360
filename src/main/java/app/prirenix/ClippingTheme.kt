/*
 * Pairs a track's cut window and details with clip ranges and timed effects.
 */
package app.prirenix

import app.parcel.base.VideoRecordRange
import effects2.VisualTimedEffect

data class ClippingTheme(
    val trackId: String,
    val trackStart: Long,
    val trackEnd: Long,
    val trackDuration: Long,
    val trackName: String,
    val trackArtist: String,
    val trackUrl: String,
    val trackImg: String,
    val videos: List<VideoRecordRange>,
    val effects: List<VisualTimedEffect>,
) {
    /**
     * Name A, id 7, URL u yields key A/7/u.
     */
    fun cacheKey(): String = "$trackName/$trackId/$trackUrl"
}
