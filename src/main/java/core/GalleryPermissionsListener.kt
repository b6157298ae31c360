package core

/**
 * A screen of the video flow that has the activity ask for the gallery permissions, and hears
 * whether they were granted once the request ends.
 */
interface GalleryPermissionsListener {
    fun onGalleryPermissionsGranted(granted: Boolean)
}
