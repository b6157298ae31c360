/*
 * Runs one of four coroutine bodies, chosen by classId. One applies a theme to a PrireNixManager
 * with a newly selected main track. One saves a captured bitmap as PNG and posts it as picture
 * params. One saves a recorded video with analytics tags and a source type. One plays a URI on a
 * surface through the template preview player. create copies the captured objects into a fresh
 * instance for the same body, and invoke creates that copy and runs it at once with a success
 * result. Each body returns Unit and never checks for suspension.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package alvezo

import android.graphics.Bitmap
import android.net.Uri
import android.view.SurfaceHolder
import prirenix.PrireNixTrackState
import app.prirenix.ClippingTheme
import app.effects7.VideoSourceType
import app.gallery3.TrackData
import app.stories.BaseViewModel
import app.stories.ConsumableValue
import camera.CameraViewModel as CameraSettingsViewModel
import camera.PictureParams
import editor2.TemplatePreviewViewModel
import java.io.File
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import androidx.core.net.toFile
import recording.RecordedVideoInfo

// classId selects which of the coroutine bodies below runs
class MultiSuspendLambda(
    @JvmField var owner: Any?,
    @JvmField val target: Any?,
    @JvmField val payload: Any?,
    @JvmField val extra: Any?,
    completion: Continuation<Any?>?,
    @JvmField val classId: Int
) : SuspendLambda(
    2,
    completion
), Function2<Any?, Any?, Any?> {

    /**
     * Leaves owner null. The create branches that use this constructor set owner to the coroutine
     * value right after building the instance.
     */
    constructor(
        completion: Continuation<Any?>?,
        viewModel: BaseViewModel?,
        payload: Any?,
        extra: Comparable<*>?,
        classId: Int
    ) : this(null, viewModel, payload, extra, completion, classId)

    /**
     * Here value is the first argument given to invoke. Branch 0 keeps the existing owner, cast to
     * PrireNixManager. The other branches store value as the new owner. If the captured objects do
     * not match the classId, a cast throws ClassCastException here.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val continuation = completion as Continuation<Any?>
        return when (classId) {
            0 -> MultiSuspendLambda(
                owner as PrireNixManager,
                target as PrireNixTrackState,
                payload as ClippingTheme,
                extra as TrackData,
                continuation,
                0
            )
            1 -> {
                val lambda = MultiSuspendLambda(continuation, target as CameraSettingsViewModel, payload as Bitmap, extra as File, 1)
                // owner holds the coroutine scope here
                lambda.owner = value
                lambda
            }
            2 -> {
                val lambda = MultiSuspendLambda(continuation, target as CameraSettingsViewModel, payload as RecordedVideoInfo, extra as Uri, 2)
                lambda.owner = value
                lambda
            }
            else -> {
                // Any classId other than 0, 1 and 2 builds a copy with classId 4, which
                // invokeSuspend handles in its else body.
                val lambda = MultiSuspendLambda(continuation, target as TemplatePreviewViewModel, payload as SurfaceHolder, extra as String, 4)
                lambda.owner = value
                lambda
            }
        }
    }

    /**
     * p2 must be a Continuation. The body runs directly on the fresh copy, and its return value,
     * Unit in every case, is passed back.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1, p2 as Continuation<*>) as MultiSuspendLambda).invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when(classId) {
            0 -> {
                val trackData = extra as TrackData
                // Rethrows a failure that was passed in, before any manager state is changed.
                result.getOrThrow()
                val managerState = owner as PrireNixManager
                // drop the previously selected track and stop the others
                val newTracks = managerState.currentState().tracks.mapNotNull {
                    // Example: tracks A (selected), B and C become B and C, both with isPlaying
                    // false. The match uses the track id of the selection as it was before this
                    // body ran.
                    if(managerState.selectedTrack?.id == it.track.id) null else it.copy(isPlaying = false)
                }
                val mainTrackState = target as PrireNixTrackState
                // Assigned after the filter above, so the filter removes the previously selected
                // track rather than the new one.
                managerState.selectedTrack = mainTrackState.track
                // The new main track comes first, ahead of the stopped remaining tracks.
                val allTracks = listOf(mainTrackState) + newTracks
                val theme = payload as ClippingTheme
                // The track data id, turned into text, becomes the last operation id of the built
                // project.
                val lastOperationId = trackData.id.toString()
                // localUri must have the file scheme, because toFile throws
                // IllegalArgumentException otherwise. The file is then turned back into a file URI
                // for the project.
                managerState.applyTheme(theme, PrireNixManager.buildProject(theme, allTracks, lastOperationId, Uri.fromFile(trackData.localUri.toFile())), allTracks, true)
                return Unit
            }
            1 -> {
                result.getOrThrow()
                val cvm = target as CameraSettingsViewModel
                val bitmap = payload as Bitmap
                // Saves the bitmap to the given file's URI. postValue then delivers the bitmap and
                // the returned URI, wrapped in a ConsumableValue, even when this runs off the main
                // thread.
                val fileUri = CameraSettingsViewModel.saveBitmapAsPng(cvm, bitmap, Uri.fromFile(extra as File))
                cvm.recordingStatus.postValue(ConsumableValue(PictureParams(
                    bitmap,
                    fileUri
                )))
                return Unit
            }
            2 -> {
                val recordedVideoInfo = payload as RecordedVideoInfo
                result.getOrThrow()
                val videoDurationInfo = target as CameraSettingsViewModel
                // Counts as applied only when the duration info has params with a non-null uri.
                val isRemoteEffectSelectedAndVideoApplied = videoDurationInfo.videoDurationInfo?.params?.uri != null

                // Source type: a locked state gives GALLERY first, otherwise an applied effect
                // gives PIP, and otherwise CAMERA. The extra Uri goes in as the image URI, and the
                // video URI is Uri.EMPTY.
                videoDurationInfo.recorderFactory.saveRecording(
                    uri = Uri.fromFile(recordedVideoInfo.videoSource),
                    analyticsTags = CameraSettingsViewModel.buildAnalyticsTags(videoDurationInfo),
                    effectApplied = isRemoteEffectSelectedAndVideoApplied,
                    videoSourceType = if(videoDurationInfo.isLocked) VideoSourceType.GALLERY else if(isRemoteEffectSelectedAndVideoApplied) VideoSourceType.PIP else VideoSourceType.CAMERA,
                    isSoundOn = recordedVideoInfo.containsAudio,
                    imageUri = extra as Uri,
                    videoUri = Uri.EMPTY
                )
                return Unit
            }
            else -> {
                result.getOrThrow()
                val player = (target as TemplatePreviewViewModel).player
                // With no player, nothing is played and the body still returns Unit.
                if(player != null) {
                    player.playWithSurface(payload as SurfaceHolder, Uri.parse(extra as String))
                }
                return Unit
            }
        }
    }
}
