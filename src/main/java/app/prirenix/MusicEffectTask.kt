@file:Suppress("EXPOSED_PARAMETER_TYPE")

package app.prirenix

import app.decoder.EditorUtils.Companion.uriToFile
import android.os.SystemClock
import android.util.Log
import app.editor.dialogs.MusicEditorViewModel
import app.media.CommandException
import app.ui.FileUtils
import com.fenriro.sdk.core.effects.EqualizerFilter
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect
import java.io.File
import java.io.FileOutputStream
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AssetPathUtils

/**
 * Service for managing music effects in the editor.
 * Handles downloading, syncing, and preparing music tracks for use in projects.
 */
class MusicEffectTask {

    /**
     * Downloads an audio track from a URL and saves it locally.
     * Emits progress updates and final success/failure state.
     */
    suspend fun downloadTrack(
        emitter: FlowCollector<ClippingState>,
        trackUrl: String,
        trackId: String,
        autoCutManager: AutoCutManager
    ) {
        Log.d("PrireNixDataSource", "Download track = $trackUrl")
        try {
            emitter.emit(Progress(trackId, 0))

            // Reuse a pending download if there is one, otherwise fetch the track now
            val pendingSession = autoCutManager.session
            // A pending session is awaited and then cleared, so it is used once and later calls
            // fetch directly.
            val responseBody = if (pendingSession == null) {
                autoCutManager.store.fetchUrl(trackUrl)
            } else {
                pendingSession.await().also { autoCutManager.session = null }
            }

            // Ensure tracks directory exists
            val tracksDirectory = File(autoCutManager.tracksDir)
            if (!tracksDirectory.exists()) {
                // Only the last path level is created here, so the parent directory must already
                // exist.
                tracksDirectory.mkdir()
            }

            // A random name means repeated downloads of the same track never overwrite each other.
            val audioFile = File(autoCutManager.tracksDir + "/" + UUID.randomUUID() + ".mp3")
            Log.d("PrireNixDataSource", "Track is downloaded = $trackUrl. Save to = $audioFile")

            val inputStream = responseBody.byteStream()
            inputStream.use { FileOutputStream(audioFile).use { outputStream ->
                val buffer = ByteArray(196608)
                var bytesRead = inputStream.read(buffer)
                // read returns -1 only at end of stream, and a 0-byte read writes nothing.
                while (bytesRead >= 0) {
                    outputStream.write(buffer, 0, bytesRead)
                    bytesRead = inputStream.read(buffer)
                }
            } }
            emitter.emit(Success(audioFile, trackId))
        } catch (e: Exception) {
            Log.w("PrireNixDataSource", "Cannot download or save audio track = $trackUrl!", null)
            emitter.emit(ClearEvent(e.message))
        }
    }

    /**
     * Prepares a music effect, converting the audio first if edit parameters are given.
     * Applies the filter graph to the audio when available.
     *
     * @param editor The editor view model for accessing project resources
     * @param effect The music source effect to prepare
     * @param editAudioParams Optional audio parameters for processing
     */
    suspend fun prepareEditorEffect(
        editor: MusicEditorViewModel,
        effect: EditorMusicEffect,
        editAudioParams: EqualizerFilter?
    ) {
        var sourceFile = uriToFile(effect.sourceUri)
        
        // Without edit parameters, the source file goes to prepareTracks unchanged.
        if (editAudioParams != null) {
            val outputDir = File(
                editor.projectFiles.getSessionDirs().audioDir,
                AssetPathUtils.prefixedName(
                    "transformed_",
                    sourceFile.nameWithoutExtension
                )
            )
            
            // Earlier outputs for this track are removed before each conversion.
            FileUtils.clearDirectory(outputDir)
            outputDir.mkdirs()

            // The timestamp in the name keeps each conversion's output file distinct.
            val nanosTransform = SystemClock.elapsedRealtimeNanos()
            val outputFile = File(
                outputDir,
                "transformed_" +
                        "${sourceFile.nameWithoutExtension}_$nanosTransform" +
                        ".wav"
            )
            if (outputFile.exists()) {
                outputFile.delete()
            }
            outputFile.createNewFile()
            try {
                val isTransformed = editor.exportController.applyEqualizer(
                    sourceFile,
                    outputFile,
                    editAudioParams.filterGraph
                )
                // If conversion reports false, the original source file is kept.
                if (isTransformed) {
                    sourceFile = outputFile
                }
            } catch (cause: CommandException) {
                Log.e(
                    "MusicEditorVM",
                    "!!! Error compressed Native Libs. Check if native libs are linked. Check documentation !!!",
                    cause
                )
                // The error is reported in a separate launch that is not awaited, and
                // prepareTracks still runs with the original file.
                CoroutineScope(Dispatchers.Main.immediate).launch {
                    editor.onNativeLibsError()
                }
            }
        }
        // prepareTracks always runs on the main dispatcher, whether or not conversion succeeded.
        withContext(Dispatchers.Main.immediate) {
            editor.prepareTracks(effect, sourceFile, editAudioParams)
        }
    }
}
