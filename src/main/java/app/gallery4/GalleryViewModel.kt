/*
 * Holds the gallery's media list and publishes it to observers as GalleryState. publish builds the
 * shown list for an album from resources, and can mark videos by duration or by selection.
 * loadRange then validates the shown items that have no format yet, on the IO dispatcher, and
 * updateResources writes each validated copy back into resources by sourceUri. getVideoSize and
 * getImageSize read real dimensions from the file and swap width and height for 90 or 270 degree
 * rotation. loadRange only works after publish has set a GalleryContent, because it reads that
 * content's items.
 */
package app.gallery4

import android.content.Context
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.util.Size
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.stories.BaseViewModel
import app.gallery3.Album
import app.gallery3.ImageGalleryResource
import app.gallery3.MediaSource2
import app.gallery3.MetadataRetrieverWrapper
import app.gallery3.UriValidator
import app.effects7.CameraLayoutType
import app.effects7.Vibrator2
import app.util4.openReadFileDescriptor
import dispatchers.AppDispatchers
import androidx.exifinterface.media.ExifInterface
import gallery.GalleryConfig
import gallery.VideoGalleryResource
import app.audio2.CropMode
import gallery2.GalleryCursorSource
import gallery.preview.PreviewState
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Default batch size that loadRange uses when it has no usable range. loadSize starts from this
 * value and can be changed.
 */
private const val LOAD_SIZE = 16

class GalleryViewModel(
        private val context: Context,
        private val repository: GalleryCursorSource,
        internal val scope: CoroutineDispatcher,
        private val imageResolver: UriValidator,
        private val videoResolver: UriValidator,
        private val settings: Vibrator2,
        private val helper: PreviewState,
        private val provider: GalleryConfig,
) : BaseViewModel() {
    /**
     * state exposes this same mutable instance, so code outside the class can also set it.
     */
    private val _state = MutableLiveData<GalleryState>()
    val state: MutableLiveData<GalleryState> = _state

    /**
     * publish draws from this list. updateResources only replaces entries that match by sourceUri
     * and never adds new ones.
     */
    internal var resources = mutableListOf<MediaSource2>()

    /** Earlier resources that the last loaded list no longer holds. */
    var results: List<MediaSource2> = emptyList()

    var item: CameraLayoutType? = null

    var items: List<MediaSource2> = emptyList()

    /**
     * Holds the running loadRange validation. Each new loadRange call cancels it first.
     */
    private var loadJob: Job? = null
    var pendingJob: Job? = null
    /**
     * Resources in this list skip the preview step in updateResources.
     */
    private var staticVideos = ArrayList<MediaSource2>()
    var parentAlbum: Album? = null

    /**
     * applyFilters compares this with the number of selected Uris to choose between its selection
     * and duration branches.
     */
    var selectedMedia = 0

    /** The vibrator that GalleryArgsProvider's default kind runs for 2 ms. */
    fun getSettings(): Vibrator2 = settings
    var loadSize = LOAD_SIZE

    /**
     * Processes the sources one at a time. Each is validated by type, its match in resources is
     * replaced, and then a preview is built on the main thread.
     */
    suspend fun updateResources(sourceResources: List<MediaSource2>) {
        sourceResources.forEach { sourceResource ->

            val resourceWithValidation = when (sourceResource) {
                is VideoGalleryResource -> {
                    // Mask bits 1, 524288 and 1048576 keep duration, available and selected.
                    VideoGalleryResource.copy(
                            sourceResource, 0L, videoResolver.validate(sourceResource.sourceUri), false, false, 1 or 524288 or 1048576
                    )
                }

                is ImageGalleryResource -> {
                    ImageGalleryResource.withValidationResult(
                            sourceResource, imageResolver.validate(sourceResource.sourceUri)
                    )
                }

                else -> {
                    // This throws IllegalStateException, so any remaining sources in the batch are
                    // not processed.
                    error("unknown gallery resource type")
                }
            }

            // Only the first entry with the same sourceUri is replaced. A source that is not in
            // resources is validated but never stored.
            val index = resources.indexOfFirst { it.sourceUri == resourceWithValidation.sourceUri }
            if (index >= 0) {
                resources[index] = resourceWithValidation
            }
            // The preview step switches to Main once for each item, so items wait on the main
            // thread one after another.
            withContext(Dispatchers.Main) {
                if (resourceWithValidation !in staticVideos) {
                    val helper = GetGalleryShowImageUseCase(
                            context = context, imageResolver = imageResolver, videoResolver = videoResolver
                    ).invoke(resourceWithValidation)

                    // helper only receives preview results whose second element lasts at least
                    // DEFAULT_MIN_VIDEO_DURATION_MS.
                    if (helper.second.durationMs >= DEFAULT_MIN_VIDEO_DURATION_MS) {
                        // The qualifier is needed because the local val helper shadows the
                        // property.
                        this@GalleryViewModel.helper.invoke(helper)
                    }
                }
            }
        }
    }

    /**
     * When the selection is full, marks which videos are selected; otherwise marks whether
     * each video is at least [minDuration] long.
     */
    private fun applyFilters(
            input: List<MediaSource2>,
            selectedResources: List<Uri>,
            minDuration: Long,
    ): ArrayList<MediaSource2> {
        // Example: with selectedMedia = 3 and three selected Uris, this takes the selection
        // branch. With two Uris it takes the duration branch.
        return if (selectedResources.size == selectedMedia) {

            // A set makes the membership test cheap for each item in the list.
            val srcUriSet = selectedResources.toSet()

            ArrayList<MediaSource2>(input.size).apply {
                input.forEach {
                    add(
                            if (it is VideoGalleryResource) {
                                // available (the duration flag) off, selected as given; bits 1 and 2048 keep duration and validation.
                                VideoGalleryResource.copy(it, 0L, null, false, it.sourceUri in srcUriSet, 1 or 2048)
                            } else {
                                it
                            }
                    )
                }
            }
        } else {
            ArrayList<MediaSource2>(input.size).apply {
                input.forEach {
                    add(
                            if (it is VideoGalleryResource) {
                                // Example: with minDuration 3000, a video of 2500 ms is marked
                                // unavailable and one of 3000 ms is marked available.
                                VideoGalleryResource.copy(it, 0L, null, it.durationMs >= minDuration, false, 1 or 2048 or 1048576)
                            } else {
                                it
                            }
                    )
                }
            }
        }
    }

    fun publish(album: Album, minimumDurationAllowed: Long, selectedResources: List<Uri>) {
        val mediaList = mutableListOf<MediaSource2>()
        // A parent album shows every resource. Filters apply only when the minimum duration is
        // positive.
        if (album.isParent) {
            if (minimumDurationAllowed <= 0) resources.forEach { mediaList.add(it) }
            else applyFilters(resources, selectedResources, minimumDurationAllowed).forEach { mediaList.add(it) }
        } else {
            val groupResources = mutableListOf<MediaSource2>()
            resources.forEach {
                // Resources belong to an album when their title equals the album's title.
                if (it.title == album.title) {
                    groupResources.add(it)
                }
            }
            // A non-parent album filters only in TEMPLATE mode with a positive minimum. Otherwise
            // its group is shown unchanged.
            if (item == CameraLayoutType.TEMPLATE && minimumDurationAllowed > 0) applyFilters(groupResources, selectedResources, minimumDurationAllowed).forEach {
                mediaList.add(it)
            } else groupResources.forEach { mediaList.add(it) }
        }
        // An empty result publishes NoOpCallback.INSTANCE instead of an empty GalleryContent.
        if (mediaList.isEmpty().not()) {
            // Reports a change when parentAlbum is null or differs from album. This method never
            // updates parentAlbum.
            val currentAlbum = parentAlbum?.run { this != album } ?: true
            // Setting LiveData.value must happen on the main thread, so publish has to be called
            // there.
            _state.value = GalleryContent(isAlbumChanged = currentAlbum, items = ArrayList(mediaList))
        } else _state.value = NoOpCallback.INSTANCE
    }

    fun getVideoSize(source: VideoGalleryResource): Size? {
        // If setDataSource fails, the retriever is released before the error is rethrown. The
        // outer runCatching turns any failure into a null result.
        val metadata = runCatching {
            val retriever = MediaMetadataRetriever()
            runCatching { retriever.setDataSource(context, source.sourceUri) }.onFailure { retriever.release() }.getOrThrow()
            MetadataRetrieverWrapper(retriever)
        }.getOrNull()

        if (metadata == null) {

            return null
        }

        // use closes the wrapper once the size has been read.
        return metadata.use {
            // A zero width from the metadata falls back to the width stored on the source. The
            // height below works the same way.
            val width = metadata.width.takeIf { width -> width != 0 } ?: source.width
            val height = metadata.height.takeIf { height -> height != 0 } ?: source.height

            val videoRotation = metadata.rotation

            // Rotated videos report their dimensions unrotated.
            if (videoRotation == 90 || videoRotation == 270) {
                Size(height, width)
            } else {
                Size(width, height)
            }
        }
    }

    fun getImageSize(source: ImageGalleryResource): Size? {
        val imageString = source.sourceUri
        // Returns null when no descriptor can be opened for the Uri.
        context.openReadFileDescriptor(imageString)?.use { parcelFileDescriptor ->
            val bmOptions = BitmapFactory.Options().apply {
                // Only the bounds are decoded, so no bitmap memory is allocated.
                inJustDecodeBounds = true
            }

            BitmapFactory.decodeFileDescriptor(
                    parcelFileDescriptor.fileDescriptor, null, bmOptions
            )
            val imageHeight: Int = bmOptions.outHeight
            val imageWidth: Int = bmOptions.outWidth

            // BitmapFactory leaves the size at -1 when the stream cannot be decoded.
            if (imageHeight == -1 || imageWidth == -1) return null


            // A second descriptor is opened for EXIF. If that fails, rotation is null and the size
            // is returned unrotated. Example: a 4000x3000 image with rotation 90 gives Size(3000,
            // 4000).
            val rotation = context.openReadFileDescriptor(source.sourceUri)?.use { parcelFileDescriptor ->
                ExifInterface(parcelFileDescriptor.fileDescriptor).rotationDegrees
            }

            return when (rotation) {
                90, 270 -> Size(imageHeight, imageWidth)
                else -> Size(imageWidth, imageHeight)
            }
        }

        return null
    }

    /**
     * Validates the shown items that have no validation result yet: those in range, or with a null
     * range (or one past the list) the first loadSize of them, and then publishes the shown list with
     * their results. The previous validation is cancelled.
     */
    fun loadRange(range: IntRange?) {
        loadJob?.cancel()
        // If the state is not a GalleryContent, shown is empty and no work starts.
        val shown = (_state.value as? GalleryContent)?.items ?: emptyList<MediaSource2>()
        // The range is used only when its last index exists in shown. Example: with 10 shown items
        // and range 5..12, this falls back to the first loadSize unvalidated items.
        val pending = if (range != null && shown.size > range.last) {
            shown.slice(range).filter { it.format == null }
        } else {
            shown.asSequence().filter { it.format == null }.take(loadSize).toList()
        }
        if (pending.isNotEmpty()) {
            loadJob = viewModelScope.launch(AppDispatchers.provider.io) {
                updateResources(pending)
                // Only pending items take the validated copy from resources. All other shown items
                // keep their current value.
                val validated = shown.map { shownItem ->
                    resources.firstOrNull { shownItem in pending && it.sourceUri == shownItem.sourceUri } ?: shownItem
                }
                // postValue is used because this runs off the main thread. isAlbumChanged is false
                // because the album has not changed.
                _state.postValue(GalleryContent(false, ArrayList(validated)))
            }
        }
    }

    /**
     * The media of the page's filter, newest first. The pages share the repository, whose list is cached for the
     * types first asked for: each asks for all media, and keeps its own kind.
     */
    fun loadResources(filter: GalleryFilter, mode: CameraLayoutType): List<MediaSource2> =
        repository.getMedia(GalleryFilter.ALL.types).filter { (if (it.isVideo) CropMode.Video else CropMode.Image) in filter.types }
}
