package app.parcel.route

/**
 * Where a track comes from: the device or a music service.
 */
enum class TrackSource {
    LOCAL,
    REMOTE
}
