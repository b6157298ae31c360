/*
 * Resolves a picked URI to a media model, validates it again and applies it as the camera's effect
 * input. Videos get a new result from videoSourceRef. Pictures get one from mediaValidatorRef, and
 * a valid picture is also loaded as a bitmap for overlayController.sampleColor, with any load
 * failure turning it into BROKEN_FILE. Other resolved types pass through unchanged. An invalid
 * video stops with an InvalidArgumentError on effectAvailable; otherwise, on the main thread, the
 * effect state and overlay are reset, the model and source are handed to filtersProcessor and
 * overlayController, and the model is published.
 */
package camera

import android.net.Uri
import android.util.Log
import app.gallery3.ValidationResult
import app.media2.InvalidArgumentError
import app.stories.ConsumableValue
import app.effects7.ImageLoading
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.editor4.GlideImageLoader
import app.media.model.PictureMedia
import app.media.model.VideoMedia

internal suspend fun applyMediaResource(viewModel: CameraViewModel, uri: Uri, source: ImageLoading) {
    val fileValidator = viewModel.videoSourceRef
    val mediaValidator = viewModel.mediaValidatorRef
    val model = viewModel.uriResolverRef.resolve(uri)
        .let { mediaResource ->
            when (mediaResource) {
                is VideoMedia -> VideoMedia(
                    sourceUri = mediaResource.sourceUri,
                    displayName = mediaResource.displayName,
                    albumName = mediaResource.albumName,
                    duration = mediaResource.duration,
                    validationResultType = fileValidator.validate(mediaResource.sourceUri)
                )

                is PictureMedia -> PictureMedia(
                    sourceUri = mediaResource.sourceUri,
                    displayName = mediaResource.displayName,
                    albumName = mediaResource.albumName,
                    validationResultType = mediaValidator.validate(mediaResource.sourceUri)
                        .let { validationResult ->
                            if (validationResult == ValidationResult.VALID_FILE) {
                                try {
                                    // The cast requires source to be a GlideImageLoader; any other
                                    // ImageLoading throws ClassCastException, which the catch
                                    // below reports as BROKEN_FILE.
                                    val loadedBitmap = (source as GlideImageLoader).loadBitmap(
                                        false,
                                        (mediaResource as PictureMedia).sourceUri
                                    )
                                    viewModel.overlayController.sampleColor(loadedBitmap)
                                    validationResult
                                } catch (e: Throwable) {
                                    ValidationResult.BROKEN_FILE
                                }
                            } else {
                                validationResult
                            }
                        }
                )

                else -> {
                    mediaResource
                }
            }
        }

    Log.d("CameraVM", "Obtained media resource = $model")

    // validate runs again here on the video's URI instead of reading the result stored in the
    // model; pictures and other types are never rejected at this point.
    if (model is VideoMedia && fileValidator.validate(model.sourceUri) != ValidationResult.VALID_FILE) {
        Log.w("CameraVM", "Cannot apply video resource as video : not valid!", null)
        viewModel.effectAvailable.i(ConsumableValue(InvalidArgumentError()))
        return
    }

    // All UI-facing updates run on the main dispatcher, after resolution and validation have
    // finished.
    withContext(Dispatchers.Main) {
        viewModel.arEffectManager.applyEffectState()
        viewModel.overlayController.applyOverlay(
            overlayInfo = CameraViewModel.OVERLAY_INFO_NONE,
            updateDb = true,
            preloaded = true
        )
        viewModel.overlayController.selectTimestampOverlay(null)
        viewModel.arEffectManager.applyEffectState()
        viewModel.appliedEffectResource = model
        viewModel.filtersProcessor.setInput(uri, source)
        viewModel.overlayController.setOverlayImage(model, source, false)
        viewModel.effectAvailable.i(ConsumableValue(model))
        // Fragment swiping stays off once a media resource is applied.
        viewModel.cameraFragmentHolder.enableFragmentSwiping(false)
    }
}
