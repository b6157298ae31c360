package data

/**
 * A gallery request that waits for the gallery permissions (CameraViewModel.galleryPermissionState): [resume] runs the
 * request's step once CameraFragment learns that they are granted.
 */
class PendingGalleryRequest(private val step: () -> Unit) {
    fun resume() = step()
}
