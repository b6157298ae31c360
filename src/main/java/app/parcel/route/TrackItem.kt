package app.parcel.route

/**
 * A track row of the music library: accepted while it is the picked track, downloading while its
 * file is fetched.
 */
data class TrackItem(
    @JvmField val source: AudioSource,
    @JvmField val accepted: Boolean,
    @JvmField val downloading: Boolean
)
