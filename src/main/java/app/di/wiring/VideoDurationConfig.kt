package app.di.wiring

/** The recording limits of the plugin's JSON config, in milliseconds: the total and the choices. */
data class VideoDurationConfig(
    val totalDuration: Long,
    val individualDurations: List<Long>,
)
