/*
 * Holds one gallery screen state: its cells plus two album-change flags.
 */
package app.gallery

import kotlin.collections.List

data class Content(
    val isAlbumChanged: Boolean,
    val cells: List<GalleryItem>,
    val loadingAfterAlbumChange: Boolean
)
