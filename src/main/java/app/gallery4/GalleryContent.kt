/*
 * A gallery state that holds the loaded media list and whether the album changed.
 */
package app.gallery4

import app.gallery3.MediaSource2

data class GalleryContent(
    val isAlbumChanged: Boolean,
    val items: ArrayList<MediaSource2>
) : GalleryState() {

    override fun toString(): String = "Content(isAlbumChanged=$isAlbumChanged, items=$items)"
}
