/*
 * Loads the photo described by photoRequest into a bitmap, hands it to the view model and the
 * effect player, and renders one frame on demand. The suspend invoke runs straight through: decode
 * and scale the bitmap, publish it with top and bottom gradient colors and a preview size, start
 * playback, create or reuse the effect, attach the frame processor and output, submit the bitmap
 * and render. Glide's get and the FutureTask's get block the calling thread until they finish, and
 * only imageRendered is switched to the main dispatcher. Two checks on viewModel.playbackJob end
 * the work early once that job exists but is no longer active.
 */
package app.editor5

import android.content.Context
import android.graphics.Bitmap
import android.os.SystemClock
import android.support.v4.media.session.b_2
import android.util.Log
import android.util.Size
import app.editor8.GradientColor
import app.mirefen.ImageInfo
import app.extensions.averageColor
import app.frameoutput.FramePresenter
import app.frameoutput.SurfaceOutput
import app.utils.CommonUtils.Companion.scaleBitmapToFit as scaleToSize
import app.photo.ui.PhotoEditorMode
import app.photo.ui.PhotoPlayerManager
import app.ui.helpers.GlideRequestHolder
import jalverix.PhotoProcessor
import player.core.DispatchTask
import com.fenriro.sdk.effect_player.Effect
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.bitmap.Downsampler
import com.bumptech.glide.load.resource.gif.GifOptions
import com.bumptech.glide.request.target.Target
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.FutureTask

/**
 * Implements a suspend function type taking a CoroutineScope, so an instance can be passed as a
 * suspend block. size is the edge length used both for scaling and for the fallback square bitmap.
 */
internal class PhotoEditorLoadJob(
    private val viewModel: PhotoEditorViewModel,
    private val context: Context,
    private val photoRequest: ImageInfo,
    private val glideProvider: GlideRequestHolder,
    private val size: Int,
    private val inputOutput: SurfaceOutput
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val lazyLbc = viewModel.frameSource
        val playerManager = viewModel.playerManager
        val start = SystemClock.elapsedRealtime()
        val uri = photoRequest.sourceUri
        val requestManager = glideProvider.requestManager
        // When the check on uri passes, the bytes are read through the content resolver and
        // decoded from memory; otherwise Glide loads the uri directly. Both paths decode at
        // original size, scale to size and ensure ARGB_8888.
        val bitmap = if (b_2.C(uri)) {
            val bytes = context.contentResolver
                    .openInputStream(uri)
                    ?.use { it.readBytes() }
            // A null stream from openInputStream leaves bytes null; instead of failing, a blank
            // size-by-size ARGB_8888 bitmap is used so the rest of the pipeline still runs.
            if (bytes == null) {
                Log.w(
                        TAG,
                        "Cannot obtain bitmap from uri = $uri. Empty array",
                        null
                )
                Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
            } else {
                // SIZE_ORIGINAL stops Glide from downsampling, and get blocks until the decode
                // finishes, rethrowing a decode failure as an exception; resizing is left to
                // scaleToSize.
                requestManager.asBitmap()
                        .set(Downsampler.DECODE_FORMAT, DecodeFormat.PREFER_ARGB_8888)
                        .set(GifOptions.DECODE_FORMAT, DecodeFormat.PREFER_ARGB_8888)
                        .load(bytes)
                        .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .get()
                        .let { scaleToSize(size, it) }
                        .let { bitmap ->
                            if (bitmap.config != Bitmap.Config.ARGB_8888) {
                                // PREFER_ARGB_8888 is only a preference, so a bitmap that comes
                                // back in another config is copied into an immutable ARGB_8888
                                // bitmap.
                                bitmap.copy(Bitmap.Config.ARGB_8888, false)
                            } else {
                                bitmap
                            }
                        }
            }
        } else {
            // Same decode chain as the byte path, with the uri as Glide's model.
            requestManager.asBitmap()
                    .set(Downsampler.DECODE_FORMAT, DecodeFormat.PREFER_ARGB_8888)
                    .set(GifOptions.DECODE_FORMAT, DecodeFormat.PREFER_ARGB_8888)
                    .load(uri)
                    .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .get()
                    .let { scaleToSize(size, it) }
                    .let { bitmap ->
                        if (bitmap.config != Bitmap.Config.ARGB_8888) {
                            bitmap.copy(Bitmap.Config.ARGB_8888, false)
                        } else {
                            bitmap
                        }
                    }
        }
        viewModel.setSourceBitmap(bitmap)
        val gradientLiveData = viewModel.gradientColors
        // Band bounds are fractions of the height truncated to Int: for a height of 1000 the top
        // band is 0 to 150 and the bottom band 850 to 1000; a height of 1 gives a top band of 0 to
        // 0.
        val topColor =
                averageColor(0, (bitmap.height * 0.15f).toInt(), bitmap)
        val bottomColor = averageColor(
                (bitmap.height * 0.85f).toInt(),
                bitmap.height,
                bitmap
        )
        // postValue hands the gradient to LiveData from this non-main thread; observers receive it
        // later on the main thread.
        gradientLiveData.postValue(
                GradientColor(
                        topColor,
                        bottomColor
                )
        )
        // The preview size is that of the scaled bitmap, not of the source image.
        viewModel.previewSize = Size(bitmap.width, bitmap.height)
        viewModel.startPlayback()
        // Both Lazy values are forced and cast here; the mode picks what createEffect receives: an
        // asset path, which may itself be null, for BUILT_IN, or an absolute directory path for
        // CACHE and FILES.
        val effectSources = playerManager.effectSources
        // PRIMARY (no effect found) passes a null config to createEffect.
        val effectConfig: String? = when ((effectSources.effectSource as Lazy<*>).value as PhotoEditorMode) {
            PhotoEditorMode.BUILT_IN -> (effectSources.assetPath as Lazy<*>).value as String?
            PhotoEditorMode.CACHE -> effectSources.cacheEffectDir.absolutePath
            PhotoEditorMode.FILES -> effectSources.filesEffectDir.absolutePath
            PhotoEditorMode.PRIMARY -> null
        }
        Log.d("PhotoPlayerManager", "prepareEffect path = $effectConfig")

        // An effect is created only while playerManager holds none; otherwise the existing one is
        // kept and only EVENT_EFFECT_REUSED is sent.
        if (playerManager.effect == null) {
            val player = playerManager.player
            // the effect is loaded on the player's render thread
            val task = FutureTask<Effect?>(Callable { player.createEffect(effectConfig) })
            player.runOnRenderThread(task)
            // get blocks until the render thread has run the callable. A thrown error or an
            // interruption is logged and yields null, which is stored on both player and
            // playerManager, so the next run tries to create the effect again.
            val loadedEffect: Effect? = try {
                task.get()
            } catch (e: ExecutionException) {
                Log.wtf("fenriro_sdk", e)
                null
            } catch (e: InterruptedException) {
                Log.wtf("fenriro_sdk", e)
                null
            }
            player.effect = loadedEffect
            playerManager.effect = player.effect
        } else {
            playerManager.notifyEffect(PhotoPlayerManager.EVENT_EFFECT_REUSED)
        }
        val preparedJob = viewModel.playbackJob
        // A null playbackJob does not stop the work; only an existing job that is no longer active
        // does.
        if (preparedJob != null && !preparedJob.isActive) {
            Log.w(TAG, "Stop processing after preparing effect: the user has left", null)
            return
        }
        // frameSource's lazy value is forced and cast to PhotoProcessor.
        val photoInput = lazyLbc.value as PhotoProcessor
        val player = playerManager.player
        Log.d("PhotoPlayerManager", "useInputOutput: EffectPlayer = " + player.effectPlayer)
        // The processor, the output presenter and the frame-data listener are all attached before
        // the bitmap is submitted.
        player.setFrameProcessor(photoInput)
        val outputs = arrayOf<FramePresenter>(inputOutput)
        // The dispatch task carrying the single output is queued on the render thread rather than
        // run here.
        player.runOnRenderThread(DispatchTask(21, player, outputs))
        playerManager.notifyEffect(PhotoPlayerManager.EVENT_INPUT_SET)
        Log.d("PhotoPlayerManager", "requestFaceDetection")
        playerManager.player.effectPlayer.addFrameDataListener(playerManager.frameCallback)
        // The same bitmap that was published to the view model is handed to the processor.
        photoInput.submitBitmap(bitmap)

        val playbackJob = viewModel.playbackJob
        // Second check, after submission: returning here skips the render and imageRendered.
        if (playbackJob != null && !playbackJob.isActive) {
            Log.w(TAG, "Stop processing before playback: the user has left", null)
            return
        }
        Log.d("PhotoPlayerManager", "useManualMode")
        playerManager.player.setRenderMode(2)
        val renderPlayer = playerManager.player
        Log.d("PhotoPlayerManager", "render: EffectPlayer = " + renderPlayer.effectPlayer)
        renderPlayer.renderManually()
        // imageRendered runs on the main thread; invoke then resumes on its original dispatcher.
        withContext(Dispatchers.Main) {
            viewModel.imageRendered()
        }
        // Elapsed milliseconds since start, measured on the monotonic elapsedRealtime clock.
        Log.d("PhotoEditorVM", "Start time = ${SystemClock.elapsedRealtime() - start}")
    }

    companion object {
        private const val TAG = "PhotoEditorVM"
    }
}
