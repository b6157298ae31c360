package gallery2

import app.audio2.CropMode
import app.gallery3.MediaSource2

/**
 * The gallery pages' source of media in MediaStore. getMedia caches its first answer until reset.
 */
interface GalleryCursorSource {
    fun getMedia(types: Collection<CropMode>): List<MediaSource2>
    fun reset()
}
