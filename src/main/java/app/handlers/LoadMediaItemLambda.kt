/*
 * Turns one selected gallery URI into a MediaItem, or null when its type is neither picture nor
 * video, or when validation or metadata loading fails. Pictures pass the image validator and are
 * built by VideoEditorUtils. Videos pass the video validator, are logged as a slideshow event,
 * then have their metadata read on the IO dispatcher and copied field by field into a MediaItem.
 * Every exit goes through finish, which bumps a counter shared by parallel loads and optionally
 * posts percent progress.
 */
package app.handlers

import analytics.events.CreateSlideshowEvent
import android.net.Uri
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt
import kotlinx.coroutines.withContext
import app.media.MediaType
import app.video.VideoEditorUtils
import app.audio2.MediaItem
import app.stories.ConsumableValue
import app.gallery3.ValidationResult as VideoValidator

/**
 * The same counter instance is shared by every load in one batch, and typeByUri must hold uri as a
 * key.
 */
class LoadMediaItemLambda(
    private val typeByUri: MutableMap<Uri, MediaType>,
    private val uri: Uri,
    private val creationViewModel: VideoCreationViewModel,
    private val counter: Ref.IntRef,
    private val reportProgress: Boolean
) {

    suspend fun invokeSuspend(): MediaItem? {
        var mediaItem: MediaItem? = null

        // getValue throws NoSuchElementException if uri is missing from typeByUri, so callers must
        // map every URI they pass.
        val mediaType = typeByUri.getValue(uri)

        when (mediaType) {
            MediaType.PICTURE -> {
                val validationResult = creationViewModel.imageValidator.validate(uri)

                if (validationResult == VideoValidator.VALID_FILE) {
                    mediaItem = VideoEditorUtils.createMediaItem(creationViewModel.context, uri)
                }
            }
            MediaType.VIDEO -> {
                val validationResult = creationViewModel.videoValidator.validate(uri)

                // Leaving through finish rather than a bare return still counts this URI, so
                // progress can reach 100 even when some videos fail validation.
                if (validationResult != VideoValidator.VALID_FILE) {
                    return finish(mediaItem)
                } else {
                    creationViewModel.process(CreateSlideshowEvent("gallery"))
                    val videoInfoProvider = creationViewModel.videoInfoProvider
                    // Reads the video's metadata off the main thread
                    val videoInfo = withContext(videoInfoProvider.dispatchers.io) {
                        videoInfoProvider.loadVideoInfo(uri)
                    } ?: return finish(mediaItem)

                    val duration = videoInfo.getDuration()
                    val volume = videoInfo.getVolume()
                    val sourceUri = videoInfo.getSourceUri()
                    val position = videoInfo.getPosition()
                    val fileSize = videoInfo.getFileSize()
                    val name = videoInfo.getName()
                    val rotation = videoInfo.getRotation()
                    val type = videoInfo.getType()
                    val isMuted = videoInfo.isMuted()
                    val isLooping = videoInfo.isLooping()

                    mediaItem = MediaItem(
                        duration = duration,
                        volume = volume,
                        sourceUri = sourceUri,
                        name = name,
                        position = position,
                        fileSize = fileSize,
                        rotation = rotation,
                        type = type,
                        uri = uri,
                        isMuted = isMuted,
                        isLooping = isLooping
                    )
                }
            }
            else -> {}
        }

        return finish(mediaItem)
    }

    private fun finish(mediaItem: MediaItem?): MediaItem? {
        // The increment and read happen under one lock, so parallel coroutines each get a distinct
        // value from 1 to the batch size.
        val counterValue = synchronized(counter) { ++counter.element }

        if (reportProgress) {
            // Float division keeps fractions before rounding: the 1st of 3 URIs gives 1/3*100 =
            // 33.3, rounded to 33, and the 3rd of 4 gives 75.
            val progress = (counterValue.toFloat() / creationViewModel.selectedUris.size * 100).roundToInt()
            creationViewModel.sessionEvents.postValue(ConsumableValue(InProgress(progress)))
        }

        return mediaItem
    }
}
