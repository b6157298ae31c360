/*
 * Wraps a media resource together with its position in a selection. Collections of these wrappers
 * therefore find and remove entries by resource alone, whatever their index.
 */
package app.gallery4

import app.gallery3.MediaSource2

/** Equality and hash code only consider [resource]. */
class SelectedGalleryResource(val resource: MediaSource2, val selectedIndex: Int) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SelectedGalleryResource) return false
        return resource == other.resource
    }

    /**
     * Matches equals, so wrappers with equal resources land in the same hash bucket.
     */
    override fun hashCode(): Int = resource.hashCode()

    override fun toString(): String =
            "SelectedGalleryResource(resource=$resource, selectedIndex=$selectedIndex)"
}
