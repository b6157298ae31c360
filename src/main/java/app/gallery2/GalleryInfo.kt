/*
 * Immutable value holding a gallery's path, id and name.
 */
package app.gallery2

data class GalleryInfo(
    val path: String,
    val galleryId: String,
    val galleryName: String
)
