package app.captions

/**
 * The state of a track generation task by the code the music service reports for it.
 */
enum class TrackStatus(@JvmField val code: Int) {
    IN_PROGRESS(1),
    DONE(2)
}
