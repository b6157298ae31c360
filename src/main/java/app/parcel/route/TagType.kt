package app.parcel.route

/**
 * The kind of a music library tag.
 */
enum class TagType {
    COLLECTION,
    ARTIST,
    GENRE,
    MOOD,
    CHARACTERISTIC
}
