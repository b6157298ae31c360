package app.gallery4

import android.content.Context
import app.gallery3.MediaSource2
import app.gallery3.UriValidator
import app.gallery3.ValidationResult

/** The shortest video that the gallery hands to its preview (GalleryViewModel.updateResources): by default none is too short. */
const val DEFAULT_MIN_VIDEO_DURATION_MS = 0L

/**
 * What the gallery shows of a validated resource (GalleryViewModel.updateResources): the check of its source by the
 * validator of its kind (videoResolver for a video, imageResolver for an image), paired with the resource itself.
 */
class GetGalleryShowImageUseCase(
    private val context: Context,
    private val imageResolver: UriValidator,
    private val videoResolver: UriValidator,
) {
    operator fun invoke(resource: MediaSource2): Pair<ValidationResult?, MediaSource2> =
        Pair((if (resource.isVideo) videoResolver else imageResolver).validate(resource.sourceUri), resource)
}
