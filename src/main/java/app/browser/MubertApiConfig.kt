/*
 * Mubert request settings: 30-second tracks at bitrate 128, "high" intensity, "mp3", five tracks.
 */
package app.browser

data class MubertApiConfig(
    val mubertLicence: String = "",
    val mubertToken: String = "",
    val generatedTrackDurationSec: Int = 30,
    val generateTrackBitrate: Int = 128,
    val generatedTrackIntencity: String = "high",
    val generatedTrackFormat: String = "mp3",
    val generatedTracksAmount: Int = 5
)
