package app.cover

import android.net.Uri

/**
 * Holds all required information for custom video cover feature
 * @param isFromGallery - true if the cover is from photo gallery, otherwise, false
 * @param uri - URI of the cover image
 */
data class CoverData(val isFromGallery: Boolean, val uri: Uri) {

    /**
     * Combines both fields, uri first, so equal covers always give equal hashes.
     */
    override fun hashCode(): Int = uri.hashCode() * 31 + isFromGallery.hashCode()

    override fun toString(): String = "CoverData(uri=$uri, isFromGallery=$isFromGallery)"
}
