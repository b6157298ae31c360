package app.prirenix

import app.parcel.base.VideoRecordRange
import effects2.VisualTimedEffect

/**
 * A template's track as the theme loader reads it (its name, start and end in ms, the cut clip
 * ranges and the effects), before the track's own details are fetched into a ClippingTheme.
 */
data class PrireNixTrackTheme(
    val name: String,
    val trackStartMs: Long,
    val trackEndMs: Long,
    val ranges: ArrayList<VideoRecordRange>,
    val effects: ArrayList<VisualTimedEffect>,
)
