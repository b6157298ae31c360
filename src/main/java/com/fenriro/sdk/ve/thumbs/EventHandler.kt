/*
 * Routes queued messages to one of four targets chosen by the type given at construction:
 * thumbnail callbacks, dialog button clicks and dismissals, camera events and recording events.
 * The targets of types 0, 2 and 3 are held through a WeakReference and read again for each
 * message, so once that target has been collected its messages are dropped silently. Camera and
 * recording branches reach a CameraViewModel through session.listener.receiver. They then update
 * its state and observable values, start IO coroutines, or pass data on to other handlers. The
 * no-argument Handler superclass constructor binds each instance to the looper of the thread that
 * creates it, so handleMessage runs on that thread.
 */
package com.fenriro.sdk.ve.thumbs

import androidx.lifecycle.viewModelScope
import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import app.captions.CaptionsSuspendTask
import app.gallery3.MetadataRetrieverWrapper
import app.media2.AddEffect
import app.stories.ConsumableValue
import app.stories.RecordingSpeed
import imaging.BitmapTask as EditorTaskLambda
import alvezo.MultiSuspendLambda
import camera.CameraEventsListener
import camera.CameraVideoDetails
import camera.CameraViewModel
import camera.MediaType
import camera.ModeLoading
import camera.ModeReady
import camera.PhotoMode
import camera.PictureParams
import com.fenriro.android.sdk.camera.CameraSdkManager
import com.fenriro.sdk.core.params.FullImageDataParams
import kotlinx.coroutines.CoroutineScope
import dispatchers.AppDispatchers
import coroutines.CoroutineLauncher
import java.io.File
import java.lang.ref.WeakReference
import java.nio.ByteBuffer
import java.util.Objects
import kotlin.math.ceil
import recording.ImageDataHolder
import recording.RecordedVideoInfo
import recording.RecordingCallbacks

/**
 * The owner field is public and mutable, but handleMessage casts it by type with no checks.
 * Assigning an object of a different kind makes the next message for that type fail with a
 * ClassCastException.
 */
class EventHandler : Handler {
    // Holds a WeakReference for types 0-3 and the codec wrapper itself for type 4
    @JvmField
    var owner: Any? = null

    // Selects the message set: 0 thumbs, 1 dialog buttons, 2 camera events, 3 recording events, 4 codec input
    @JvmField
    val type: Int

    /**
     * Used for the camera (2) and recording (3) message sets. The type is not checked, and a value
     * outside 0–3 matches no branch in handleMessage, so its messages are ignored.
     */
    constructor(recordingCallbacks: RecordingCallbacks, type: Int) : super() {
        this.type = type
        this.owner = WeakReference(recordingCallbacks)
    }

    /**
     * Fixes type 0, so this handler only delivers thumbnail items, results and errors to the
     * weakly held callback.
     */
    constructor(callback: ThumbsCallback) : super() {
        type = 0
        owner = WeakReference(callback)
    }

    /**
     * Type 1 leaves owner null. For button messages handleMessage casts owner to a non-null
     * WeakReference<DialogInterface>, so owner must be assigned before one of those arrives.
     * Dismiss messages carry their dialog in obj and do not need it.
     */
    constructor() : super() {
        type = 1
    }

    /**
     * Builds a fresh Message rather than calling obtain(), with what 3 and the boxed Boolean as
     * obj. sendMessage only queues it, so the value is read later on the handler's looper thread,
     * not during this call.
     */
    fun sendBoolean(value: Boolean) {
        val message: Message = Message()
        message.obj = value
        message.what = 3
        sendMessage(message)
    }

    /** The camera's open state (CameraStateCallback sends true once the device opens; close sends false). */
    fun setOpened(opened: Boolean) = sendBoolean(opened)

    /**
     * Dispatches first on the fixed type and then on message.what, so the same what number means
     * something different in each branch.
     */
    override fun handleMessage(message: Message) {
        when (this.type) {
            0 -> {
                // get() returns null once the callback has been collected. The whole message is
                // then skipped, with no logging.
                val callback: ThumbsCallback? = (this.owner as WeakReference<ThumbsCallback>).get()
                if (callback != null) {
                    when (message.what) {
                        // obj must match the expected class for each what: ResultVideoThumbsMeta
                        // for 1, a Map for 2 and a Throwable for 3. A mismatch throws on the
                        // looper thread.
                        1 -> callback.onItems(message.obj as ResultVideoThumbsMeta)
                        2 -> callback.onResult(message.obj as Map<*, *>)
                        3 -> callback.onError(message.obj as Throwable)
                    }
                }
            }

            1 -> {
                // -3, -2 and -1 are the values of DialogInterface.BUTTON_NEUTRAL, BUTTON_NEGATIVE
                // and BUTTON_POSITIVE. message.what is passed on unchanged as the which argument,
                // with obj as the listener and the weakly held dialog (possibly null) as the
                // source.
                when (message.what) {
                    -3, -2, -1 -> (message.obj as DialogInterface.OnClickListener).onClick(
                        (this.owner as WeakReference<DialogInterface>).get(),
                        message.what
                    )

                    // what 1 carries the dialog itself in obj, so dismissal does not depend on
                    // owner.
                    1 -> (message.obj as DialogInterface).dismiss()
                }
            }

            // Each case that needs the view model looks up session.listener again and casts its
            // receiver to CameraViewModel. If there is no listener, the case does nothing.
            2 -> {
                val recordingCallbacks: RecordingCallbacks? =
                    (this.owner as WeakReference<RecordingCallbacks>).get()
                if (recordingCallbacks != null) {
                    when (message.what) {
                        1 -> {
                            // The error text becomes the message of a new Exception, which is
                            // wrapped in ConsumableValue and set on effectAvailable.
                            val errorText: String = message.obj as String
                            val listener: CameraEventsListener? = recordingCallbacks.session.listener
                            if (listener != null) {
                                val referenceMessage: CameraViewModel = listener.receiver as CameraViewModel
                                val error: Exception = Exception(errorText)
                                referenceMessage.effectAvailable.setValue(
                                    ConsumableValue(
                                        error
                                    )
                                )
                            }
                        }

                        2 -> {}

                        3 -> {
                            val isLoading: Boolean = message.obj as Boolean
                        }

                        4 -> {
                            // obj is cast to a nullable Boolean, so a null obj reaches
                            // setRecording as null rather than failing.
                            recordingCallbacks.setRecording(message.obj as Boolean?)
                        }

                        5 -> {
                            val buffer: ByteBuffer? = message.obj as ByteBuffer?
                        }

                        // The full image parameters are wrapped in an ImageDataHolder and
                        // forwarded as what 14 to the session's own handler. If that handler is
                        // null, the data is dropped.
                        6 -> {
                            val params =
                                message.obj as FullImageDataParams
                            val handler: Handler? = recordingCallbacks.session.handler()
                            if (handler != null) {
                                val imageData: ImageDataHolder = ImageDataHolder()
                                imageData.params = params
                                handler.sendMessage(handler.obtainMessage(14, imageData))
                            }
                        }

                        // The frame rate arrives as the int in arg1, not in obj.
                        7 -> {
                            val listener: CameraEventsListener? = recordingCallbacks.session.listener
                            if (listener != null) {
                                (listener.receiver as CameraViewModel).onCameraFps(message.arg1)
                            }
                        }

                        // If the preview is ready, a "timer" effect is added first. In PhotoMode
                        // the bitmap is written to a new file in cameraDir, and the branch returns
                        // before PictureParams is posted. In any other mode an editing task starts
                        // and PictureParams is posted.
                        8 -> {
                            val bmp: Bitmap = message.obj as Bitmap
                            val listener: CameraEventsListener? = recordingCallbacks.session.listener
                            if (listener != null) {
                                val referenceMessage6: CameraViewModel = listener.receiver as CameraViewModel
                                val mediaType2: MediaType = referenceMessage6.currentMediaType()
                                Objects.toString(mediaType2)
                                if (referenceMessage6.isPreviewReady) {
                                    referenceMessage6.process(AddEffect("timer"))
                                }
                                if (mediaType2 == PhotoMode.INSTANCE) {
                                    val outputDir: File = referenceMessage6.sessionStoreRef.cameraDir
                                    // The name is the generator's formatNow() text followed by
                                    // ".mp4".
                                    val filename: String = referenceMessage6.fileNameGenerator.formatNow() + ".mp4"
                                    val pictureFile: File = File(
                                        outputDir,
                                        filename
                                    )
                                    // The bitmap and target file are captured by the task, which
                                    // runs on the IO dispatcher in the view model's scope. The
                                    // handler returns without waiting for it.
                                    CoroutineLauncher.launch(
                                        referenceMessage6.viewModelScope,
                                        AppDispatchers.provider.io,
                                        null,
                                        MultiSuspendLambda(null, referenceMessage6, bmp, pictureFile, 1) as suspend CoroutineScope.() -> Any?,
                                        2
                                    )
                                    // Returning here is what keeps PhotoMode from also posting
                                    // PictureParams below.
                                    return
                                }
                                // The editing task starts on IO and PictureParams is posted right
                                // after. No order between the task's work and the delivery of
                                // recordingStatus is enforced here.
                                CoroutineLauncher.launch(
                                    referenceMessage6.viewModelScope,
                                    AppDispatchers.provider.io,
                                    null,
                                    EditorTaskLambda(null, referenceMessage6, bmp, 6),
                                    2
                                )
                                val params2: PictureParams = PictureParams(bmp, null)
                                referenceMessage6.recordingStatus.postValue(ConsumableValue(params2))
                            }
                        }

                        // obj is a String passed to onCameraInfo as it is.
                        10 -> {
                            val hardwareError: String = message.obj as String
                            val listener: CameraEventsListener? = recordingCallbacks.session.listener
                            if (listener != null) {
                                (listener.receiver as CameraViewModel).onCameraInfo(hardwareError)
                            }
                        }

                        11 -> {
                            val listener: CameraEventsListener? = recordingCallbacks.session.listener
                            if (listener != null) {
                                (listener.receiver as CameraViewModel).config
                            }
                        }

                        // Publishes the error, sets recorderState to ModeLoading and only then
                        // calls stopRecording, in that order.
                        12 -> {
                            val error: Throwable = message.obj as Throwable
                            val listener: CameraEventsListener? = recordingCallbacks.session.listener
                            if (listener != null) {
                                val captureSourceErrorReceiver: CameraViewModel =
                                    listener.receiver as CameraViewModel
                                captureSourceErrorReceiver.errorEvent.value = ConsumableValue(error)
                                captureSourceErrorReceiver.recorderState = ModeLoading.INSTANCE
                                captureSourceErrorReceiver.stopRecording()
                            }
                        }

                        // Publishes false on isRecordingLiveData, wrapped in ConsumableValue.
                        13 -> {
                            val listener: CameraEventsListener? = recordingCallbacks.session.listener
                            if (listener != null) {
                                (listener.receiver as CameraViewModel).isRecordingLiveData.value = ConsumableValue(false)
                            }
                        }

                        else -> {
                            // An unknown what is only logged, never thrown, so the handler keeps
                            // running.
                            Log.w("CameraFenriro", "Cannot handle message = : " + message.what, null)
                        }
                    }
                }
            }

            3 -> {
                // Read once per message and reused by cases 2 and 7 when they reset recorderState.
                val recordingStateLoading: ModeLoading = ModeLoading.INSTANCE
                val recordingCallbacks2: RecordingCallbacks? =
                    (this.owner as WeakReference<RecordingCallbacks>).get()
                if (recordingCallbacks2 != null) {
                    when (message.what) {
                        1 -> {
                            // arg1 carries the elapsed duration of the current segment.
                            val duration: Int = message.arg1
                            val listener: CameraEventsListener? = recordingCallbacks2.session.listener
                            if (listener != null) {
                                val referenceMessage9: CameraViewModel = listener.receiver as CameraViewModel
                                // After case 2 sets isReady to true, ticks with a positive
                                // duration are ignored. For example, a tick of 40 returns here,
                                // while a tick of 0 clears isReady and is processed.
                                if (referenceMessage9.isReady && duration > 0) {
                                    return
                                }
                                referenceMessage9.isReady = false
                                // Progress is published and limits are checked only while the
                                // recorder is in ModeReady; in any other state the tick only
                                // clears isReady.
                                if (referenceMessage9.recorderState is ModeReady) {
                                    referenceMessage9.progressState.value = duration
                                    referenceMessage9.pendingCount = duration
                                    val currentDuration: Long = duration.toLong()
                                    // Hard cap: with maxRecordDuration 15000, a tick of 15000 or
                                    // more raises lensState, refreshes the UI and stops.
                                    if (currentDuration >= referenceMessage9.maxRecordDuration) {
                                        referenceMessage9.lensState.value = ConsumableValue(Unit)
                                        referenceMessage9.updateUiState()
                                        referenceMessage9.stopRecording()
                                        return
                                    }
                                    val speed: RecordingSpeed? = referenceMessage9.speedLiveData.value
                                    // Stop one frame early when the next frame would pass the remaining limit
                                    val duration2: Float =
                                        ceil((66.666664f / (speed?.factor ?: 1.0f)).toDouble()).toFloat()
                                    // Compares against what is left of the limit. With a limit of
                                    // 60000 and 50000 already recorded, 10000 remain, so a tick of
                                    // 9940 plus a margin of 67 makes 10007, which is at least
                                    // 10000, and recording stops.
                                    if (!(duration.toFloat() + duration2 >= (referenceMessage9.recordingLimit() - referenceMessage9.durationTracker.totalDuration()).toFloat())) {
                                        val longVal: Long = referenceMessage9.recordStartTime
                                        // Away from the limit, recording stops only once a nonzero
                                        // recordStartTime is reached. With 3000, a tick of 2500
                                        // returns and a tick of 3000 stops; with 0 it never stops
                                        // here.
                                        if (longVal == 0L || currentDuration < longVal) {
                                            return
                                        }
                                    }
                                    referenceMessage9.updateUiState()
                                    referenceMessage9.stopRecording()
                                }
                            }
                        }

                        // Handles a finished segment. Only a positive durationMs is recorded and
                        // processed, but the timestamp hand-off and state reset below run for
                        // every segment, including a zero-length one.
                        2 -> {
                            val info: RecordedVideoInfo =
                                message.obj as RecordedVideoInfo
                            val listener: CameraEventsListener? = recordingCallbacks2.session.listener
                            if (listener != null) {
                                if (info.durationMs > 0L) {
                                    val referenceMessage10: CameraViewModel = listener.receiver as CameraViewModel
                                    val providedVideoPip: Uri
                                    // Without a picture-in-picture source URI, no retriever is
                                    // opened and the audio URI stays EMPTY.
                                    val uri: Uri? = referenceMessage10.videoDurationInfo?.source?.uri
                                    if (uri == null) {
                                        providedVideoPip = Uri.EMPTY
                                    } else {
                                        val context: Context = referenceMessage10.context
                                        // If setDataSource throws, the inner runCatching releases
                                        // the retriever and rethrows into the outer one. The
                                        // result is then null and the else branch logs and uses
                                        // EMPTY.
                                        val retrieverResult: Result<MetadataRetrieverWrapper> = runCatching {
                                            val retriever = MediaMetadataRetriever()
                                            runCatching { retriever.setDataSource(context, uri) }.onFailure { retriever.release() }.getOrThrow()
                                            MetadataRetrieverWrapper(retriever)
                                        }
                                        val result: MetadataRetrieverWrapper? = retrieverResult.getOrNull()
                                        if (result != null) {
                                            // The retriever is released right after the one
                                            // metadata read, and errors from release are
                                            // swallowed. A null or case-insensitive "yes" answer
                                            // means the additional audio file is used if present;
                                            // any other answer logs and gives EMPTY.
                                            val pipAudio: String? =
                                                result.retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO)
                                            runCatching { result.retriever.release() }
                                            providedVideoPip =
                                                if (pipAudio == null || "yes".equals(
                                                        pipAudio,
                                                        true
                                                    )
                                                ) {
                                                    val additionalAudioSource: File? =
                                                        info.additionalAudioSource
                                                    if (additionalAudioSource != null) Uri.fromFile(
                                                        additionalAudioSource
                                                    ) ?: Uri.EMPTY else Uri.EMPTY
                                                } else {
                                                    Log.w("CameraVM", "Pip video does not have audio!", null)
                                                    Uri.EMPTY
                                                }
                                        } else {
                                            Log.w("CameraVM", "Pip video does not have audio!", null)
                                            providedVideoPip = Uri.EMPTY
                                        }
                                    }
                                    // Effects are added in order: speed, then mic, then timer. A
                                    // factor of 2.0 gives the value "x2.0". The mic effect needs
                                    // micMuted to be exactly false, so a null value skips it.
                                    val speedFactor: Float = referenceMessage10.currentSpeed().factor
                                    if (speedFactor != 1.0f) {
                                        referenceMessage10.process(AddEffect("speed", ("x" + speedFactor)))
                                    }
                                    if (referenceMessage10.micMuted.value == false) {
                                        referenceMessage10.process(AddEffect("mic"))
                                    }
                                    if (referenceMessage10.isPreviewReady) {
                                        referenceMessage10.process(AddEffect("timer"))
                                    }
                                    // The pushed details hold the duration, the speed factor read
                                    // again at this point, the video file URI, two null URIs,
                                    // whether a picture-in-picture source existed, the chosen
                                    // audio URI and the info's audio flag.
                                    referenceMessage10.durationTracker.stack.push(
                                        CameraVideoDetails(
                                            info.durationMs,
                                            referenceMessage10.currentSpeed().factor,
                                            Uri.fromFile(info.videoSource),
                                            null as Uri?,
                                            null as Uri?,
                                            uri != null,
                                            providedVideoPip,
                                            info.containsAudio
                                        )
                                    )
                                    // Further work on the segment runs on IO with the info and the
                                    // chosen audio URI, and does not block the state updates
                                    // below.
                                    CoroutineLauncher.launch(
                                        referenceMessage10.viewModelScope,
                                        AppDispatchers.provider.io,
                                        null,
                                        MultiSuspendLambda(null, referenceMessage10, info, providedVideoPip, 2) as suspend CoroutineScope.() -> Any?,
                                        2
                                    )
                                }
                                val referenceMessage10: CameraViewModel = listener.receiver as CameraViewModel
                                val recordActionReceiver: CameraSdkManager = referenceMessage10.cameraHolder.get()
                                // The total is read after any push above, so it includes the
                                // segment that just finished when that segment had a positive
                                // duration.
                                recordActionReceiver.timestamp = referenceMessage10.durationTracker.totalDuration()
                                val messageHandler: Handler? =
                                    recordActionReceiver.handler()
                                if (messageHandler != null) {
                                    // A total of 70000 is sent as arg1 0 and arg2 70000. Values
                                    // above 32 bits put the upper part in arg1, and arg2 may come
                                    // out negative.
                                    val nativeVideoTimestamp: Long = recordActionReceiver.timestamp
                                    // The 64-bit timestamp is split into high and low 32-bit halves
                                    messageHandler.sendMessage(
                                        messageHandler.obtainMessage(
                                            22, (nativeVideoTimestamp shr 32).toInt(), nativeVideoTimestamp.toInt()
                                        )
                                    )
                                }
                                // This reset follows every segment: state back to loading, UI
                                // refreshed, segment durations republished, pendingCount cleared,
                                // and isReady set so later positive ticks are ignored.
                                referenceMessage10.recorderState = recordingStateLoading
                                referenceMessage10.updateUiState()
                                referenceMessage10.trackState.setValue(
                                    ConsumableValue(
                                        referenceMessage10.durationTracker.stack.toList().map {
                                            it.duration
                                        }
                                    )
                                )
                                referenceMessage10.pendingCount = 0
                                referenceMessage10.isReady = true
                                referenceMessage10.effectState.value = ConsumableValue(Unit)
                            }
                        }

                        3 -> {
                            val result: String? = message.obj as String?
                        }

                        4 -> {
                            // what 4 only logs at debug level, and changes no state.
                            Log.d("CameraSdkManager", "No video recording currently in progress")
                        }

                        5 -> {
                            // The captions buffer comes in obj, with its width in arg1 and height
                            // in arg2. All three are passed to a captions task that runs on IO.
                            val captionsBuffer: ByteBuffer = message.obj as ByteBuffer
                            val messageWidth: Int = message.arg1
                            val messageHeight: Int = message.arg2
                            val listener: CameraEventsListener? = recordingCallbacks2.session.listener
                            if (listener != null) {
                                val referenceMessage11: CameraViewModel = listener.receiver as CameraViewModel
                                CoroutineLauncher.launch(
                                    referenceMessage11.viewModelScope,
                                    AppDispatchers.provider.io,
                                    null,
                                    CaptionsSuspendTask(
                                        null,
                                        messageWidth,
                                        messageHeight,
                                        captionsBuffer,
                                        referenceMessage11
                                    ) as suspend CoroutineScope.() -> Any?,
                                    2
                                )
                            }
                        }

                        6 -> {
                            val listener: CameraEventsListener? = recordingCallbacks2.session.listener
                            if (listener != null) {
                                (listener.receiver as CameraViewModel).config
                            }
                        }

                        // Same sequence as camera case 12 (publish the error, set loading, stop),
                        // but obj must be an Exception rather than any Throwable.
                        7 -> {
                            val error: Exception = message.obj as Exception
                            val listener: CameraEventsListener? = recordingCallbacks2.session.listener
                            if (listener != null) {
                                val messageReference35: CameraViewModel = listener.receiver as CameraViewModel
                                messageReference35.errorEvent.value = ConsumableValue(error)
                                messageReference35.recorderState = recordingStateLoading
                                messageReference35.stopRecording()
                            }
                        }

                        else -> {
                            // Unknown recording messages are logged with their what value and
                            // otherwise ignored.
                            Log.w(
                                "CameraFenriro",
                                "Cannot handle recording message: " + message.what,
                                null
                            )
                        }
                    }
                }
            }
        }
    }
}
