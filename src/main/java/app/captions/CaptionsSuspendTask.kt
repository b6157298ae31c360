/*
 * One suspend lambda class carries three coroutine bodies, and kind picks which one runs: a track
 * search against a music repository, a captions audio upload that resolves an upload location, or
 * turning a camera pixel buffer into a bitmap. Each constructor puts its inputs into the shared
 * untyped fields first, second, third, number and state, and what each field means depends on
 * kind. The coroutine library calls invoke, which uses create to build a fresh copy bound to the
 * caller's continuation and then runs invokeSuspend on it. Kinds 1 and 4 start runTask once and
 * treat a later resume as the finished result, while kind 5 finishes synchronously without
 * suspending.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.captions

import android.graphics.Bitmap
import android.os.SystemClock
import android.util.Log
import androidx.lifecycle.viewModelScope
import camera.CameraViewModel
import camera.PictureParams
import app.stories.ConsumableValue as Event
import imaging.BitmapTask
import java.nio.ByteBuffer
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import media.LocalMediaSource
import app.parcel.route.MusicRepository
import app.parcel.route.DurationTrackData as Track
import app.parcel.route.TrackCategory as TrackSource
import dispatchers.AppDispatchers
import app.gallery3.MusicSourceType as TrackFilter
import app.browser.ApiResponse
import app.browser.DataSuccess
import app.browser.EmptyLibrary
import app.browser.ErrorState
import app.browser.FailureResult
import app.browser.CaptionItem as TrackItem
import app.browser.TracksLoaded
import app.browser.TracksNotFound
import app.captions3.CaptionsProcessor
import transcription.LocationFailure
import app.captions3.LocationSuccess as LocationFound
import app.captions3.LocationState
import transcription.NoAudioException
import app.captions3.UploadCanceled
import app.captions3.UploadFailure
import app.captions3.UploadNoInternetFailure.INSTANCE as UploadNoInternetFailure
import app.captions3.UploadProgressState.IN_PROGRESS as UploadProgressState
import app.captions3.UploadStateSuccess as UploadSuccess

/**
 * Implementing Function2 lets this object be called as a two-argument suspend block that takes a
 * receiver and a continuation.
 */
@Suppress("EXPOSED_SUPER_CLASS")
class CaptionsSuspendTask : SuspendLambda, Function2<Any?, Any?, Any?> {

    /**
     * Holds 1 for search, 4 for upload or 5 for bitmap; create treats every value other than 1 and
     * 4 as the bitmap case.
     */
    @JvmField
    val kind: Int

    /**
     * Holds the track source for kind 1, or the receiver passed to create for kind 5, which
     * createBitmap never reads.
     */
    @JvmField
    var first: Any? = null

    /**
     * Holds the repository for kind 1 or the pixel buffer for kind 5.
     */
    @JvmField
    var second: Any? = null

    /**
     * Holds the query string, the captions processor or the camera view model, depending on kind.
     */
    @JvmField
    val third: Any?

    @JvmField
    var number: Int = 0

    /**
     * Serves as the resume label for kind 1 but as the bitmap width for kind 5, so invokeSuspend
     * handles kind 5 before any label check.
     */
    @JvmField
    var state: Int = 0

    /**
     * Bitmap case: width goes into state and height into number, so both fields carry dimensions
     * here instead of labels.
     */
    constructor(
        completion: Continuation<Any?>?,
        width: Int,
        height: Int,
        buffer: ByteBuffer,
        viewModel: CameraViewModel
    ) : super(2, completion) {
        kind = 5
        state = width
        number = height
        second = buffer
        third = viewModel
    }

    /**
     * Upload case: only the processor is stored, and number is left free to serve as its label.
     */
    constructor(processor: CaptionsProcessor, completion: Continuation<Any?>?) : super(2, completion) {
        kind = 4
        third = processor
    }

    constructor(
        repository: MusicRepository,
        source: TrackSource?,
        query: String,
        limit: Int,
        completion: Continuation<Any?>?
    ) : super(2, completion) {
        kind = 1
        second = repository
        first = source
        third = query
        number = limit
    }

    /**
     * Copies the stored inputs into a new instance so that each invocation keeps its own label.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val continuation = completion as Continuation<Any?>
        val task = when (kind) {
            1 -> CaptionsSuspendTask(second as MusicRepository, first as TrackSource?, third as String, number, continuation)
            4 -> CaptionsSuspendTask(third as CaptionsProcessor, continuation)
            else -> {
                val bitmapTask = CaptionsSuspendTask(continuation, state, number, second as ByteBuffer, third as CameraViewModel)
                bitmapTask.first = value
                bitmapTask
            }
        }
        return task
    }

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as Continuation<*>) as CaptionsSuspendTask).invokeSuspend(Result.success(Unit))

    /**
     * On first entry the label is 0 and the body starts; on a resume the label is 1 and the body's
     * result is returned. For example, a search suspended in fetchTracks returns
     * COROUTINE_SUSPENDED here, and when it is later resumed with TracksLoaded, the label-1 branch
     * returns that value.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        if (kind == 5) {
            result.getOrThrow()
            return createBitmap()
        }
        // The captions upload keeps its label in number, the other tasks in state.
        val label = if (kind == 4) number else state
        if (label != 0) {
            if (label != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            return result.getOrThrow()
        }
        result.getOrThrow()
        // The label is set before the body starts, so a resume always lands in the label-1 branch
        // and never runs the body twice.
        if (kind == 4) number = 1 else state = 1
        // The body runs with this lambda as its completion, so it resumes here once it finishes.
        return (suspend { runTask() }).startCoroutineUninterceptedOrReturn(this)
    }

    private suspend fun runTask(): Any? = when (kind) {
        1 -> searchTracks()
        else -> uploadAudio()
    }

    /**
     * With zero matching tracks, a query of length zero gives EmptyLibrary, while any other query
     * gives TracksNotFound.
     */
    private suspend fun searchTracks(): Any? {
        val repository = second as MusicRepository
        val response = repository.fetchTracks(first as TrackSource?, TrackFilter.ALL, null, third as String, number)
        return when (response) {
            is DataSuccess -> {
                // Every track is wrapped with both item flags false.
                val items = (response.data as Iterable<Track>).map { TrackItem(it, false, false) }
                if (items.isNotEmpty()) {
                    TracksLoaded(items)
                } else {
                    ErrorState(if (third.length == 0) EmptyLibrary() else TracksNotFound())
                }
            }
            is FailureResult -> ErrorState(response.exception)
        }
    }

    /**
     * The steps run in order: prepare the audio for the selected ranges, mark the upload in
     * progress, take a location from the per-language cache or upload the file, then publish the
     * outcome to the shared progress state.
     */
    suspend fun uploadAudio(): Any? {
        val processor = third as CaptionsProcessor
        val locationCache = processor.locationCache
        val loader = processor.loader
        val uploadState = processor.processingProgressState
        val prepared = try {
            val file = (processor.mediaSource as LocalMediaSource).file()
            loader.prepareAudio(file, processor.selectedVideoRanges)
        } catch (e: NoAudioException) {
            Log.w("CaptionsProcessor", "Cannot prepare audio: video has no audio", null)
            false
        }
        if (!prepared) {
            Log.w("CaptionsProcessor", "Cannot upload captions: audio file is not prepared", null)
            uploadState.value = UploadFailure(false)
            return Unit
        }
        Log.d("CaptionsProcessor", "Upload audio file!")
        uploadState.value = UploadProgressState
        // A blank cached value is treated as missing, so the file is uploaded again.
        val cachedLocation = locationCache[processor.selectedLanguage]
        val location: LocationState
        if (cachedLocation != null && !cachedLocation.isBlank()) {
            Log.d("CaptionsProcessor", "Use cached location = " + cachedLocation)
            location = LocationFound(cachedLocation)
        } else {
            val language = processor.selectedLanguage
            val audioFile = loader.audioFile
            location = if (audioFile == null) {
                Log.w("CaptionsProcessor", "Cannot upload: file does not exist!", null)
                LocationFailure.NO_FILE
            } else {
                val uploader = loader.uploader
                val name = audioFile.name
                // The uploader's settings decide between resumable and simple upload; both return
                // a LocationState.
                if (uploader.settings.resumableUpload) {
                    uploader.uploadResumable(audioFile, language, name)
                } else {
                    uploader.uploadSimple(audioFile, language, name)
                }
            }
            Log.d("CaptionsProcessor", "Audio file is uploaded. Received location = " + location)
        }
        when {
            location == LocationFailure.NO_INTERNET -> uploadState.value = UploadNoInternetFailure
            // An UploadCanceled already in the state is not replaced by a failure.
            location == LocationFailure.NO_FILE || location == LocationFailure.REJECTED || location == LocationFailure.FAILED -> {
                if (uploadState.value !is UploadCanceled) {
                    uploadState.value = UploadFailure(true)
                }
            }
            location is LocationFound -> {
                val received = location.location
                // The location is cached under the selected language, so a later run with that
                // language skips the upload.
                locationCache[processor.selectedLanguage] = received
                uploadState.value = UploadSuccess(received)
            }
            else -> throw NoWhenBranchMatchedException()
        }
        return Unit
    }

    /**
     * state is the width and number is the height; the buffer must hold width × height × 4 bytes,
     * e.g. 1,228,800 bytes for 640×480, or copyPixelsFromBuffer throws.
     */
    fun createBitmap(): Any? {

        val resultBitmap =
            Bitmap.createBitmap(state, number, Bitmap.Config.ARGB_8888).apply {
                copyPixelsFromBuffer(second as ByteBuffer)
            }

        val viewModel = third as CameraViewModel
        // BitmapTask is launched on the io dispatcher without waiting for it, and the same bitmap
        // is posted as a picture event right after.
        viewModel.viewModelScope.launch(
            AppDispatchers.current.io,
            block = BitmapTask(null, viewModel, resultBitmap, 6) as suspend CoroutineScope.() -> Unit
        )
        viewModel.pictureEvent.post(Event(PictureParams(resultBitmap, null)))
        return Unit
    }
}
