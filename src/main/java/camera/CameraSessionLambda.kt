/*
 * Runs one of three suspend blocks on CameraViewModel, chosen by mode. Mode 0 clears recordings:
 * it queues a storage task, makes sure the recordings directory exists and empties it, posts a
 * pending action, then shows the default state on the main dispatcher through RecordingLambda mode
 * 0. Mode 1 reads the audio source Uri on the default dispatcher through RecordingLambda mode 1
 * and stores it, wrapped, in uriState. Any other mode resets the camera's AR effects and applies
 * the default ones.
 */
package camera

import android.net.Uri
import android.util.Log
import app.stories.ConsumableValue
import dispatchers.AppDispatchers
import files.resolveFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import storage.FileStorage
import storage.FileTask
import app.ui.FileUtils.clearDirectory
import camera.EmptyPlaceholder.instance as MediaInfo
import camera.Content as ExtractVideoContinuation

/** Coroutine blocks of [CameraViewModel]; [mode] selects the block that runs. */
internal class CameraSessionLambda(
    private val mode: Int,
    private val viewModel: CameraViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (mode) {
            0 -> {
                // A global pinch-zoom value is set back to 0 when recordings are cleared.
                com.bumptech.glide.CommonHelpers.pinchZoom = 0.0f
                val recorderFactory = viewModel.recorderFactory
                Log.d("SessionCamera", "Clear all recordings")
                val storage = recorderFactory.storageHolder.storage as FileStorage
                val queue = storage.queue
                val file = resolveFile(storage, queue, "clearCameraRecordings")
                queue.enqueue(file, FileTask(queue, file, 1))
                val recordingsDir = recorderFactory.pathProvider.paths().recordingsDir
                // mkdirs runs first so that clearDirectory always gets an existing directory.
                if (!recordingsDir.exists()) {
                    recordingsDir.mkdirs()
                }
                clearDirectory(recordingsDir)
                viewModel.pendingAction.postValue(ConsumableValue(Unit))
                withContext(Dispatchers.Main, RecordingLambda(0, viewModel))
            }
            1 -> {
                // RecordingLambda returns Any?, which is cast to Uri?. A result of another type
                // would throw ClassCastException.
                val uri = withContext(AppDispatchers.dispatchers.default, RecordingLambda(1, viewModel)) as Uri?
                viewModel.uriState.value = ConsumableValue(if (android.support.v4.media.session.b_2.E(uri)) MediaInfo else ExtractVideoContinuation(uri))
            }
            else -> {
                val effectHandler = viewModel.arEffectManager
                val cameraHolder = effectHandler.cameraHolder
                Log.d("CameraAREffectHandler", "Reset effects")
                // The default and current effects are recorded before the camera's effect state is
                // cleared.
                effectHandler.defaultEffect2 = effectHandler.getDefaultEffect()
                effectHandler.startEffect = effectHandler.currentEffect
                var camera = cameraHolder.camera()
                // The active effect id moves into tagName and is then cleared on this camera
                // instance.
                camera.tagName = camera.effectId
                camera.effectId = null
                // The camera is fetched again. Message 20 is sent, and the id and callback are
                // cleared, only when a handler exists.
                camera = cameraHolder.camera()
                val handler = camera.getHandler()
                if (handler != null) {
                    handler.sendMessage(handler.obtainMessage(20))
                    camera.effectId = null
                    camera.effectCallback = null
                }
                // After the reset, the default LUT is applied first and then the cafPhase2 effect.
                effectHandler.applyLutEffect(effectHandler.getDefaultEffect())
                effectHandler.applyEffect(effectHandler.cafPhase2)
            }
        }
    }
}
