package feature

/** Asked to open the gallery (open true) to add media to the edited video. */
interface GalleryRequestCallback {
    fun onGalleryRequested(open: Boolean)
}
