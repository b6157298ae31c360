package app.prirenix

/**
 * Same track and timing fields as ClippingTheme, without name, artist, links or duration.
 */
data class PrireNixTrackTheme(
    val trackId: String,
    val trackStart: Long,
    val trackEnd: Long,
    val videos: ArrayList<*>,
    val effects: ArrayList<*>,
)
