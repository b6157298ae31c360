/*
 * Adds a new sticker effect or replaces the current one, and records an undo and redo pair for
 * either. Both paths first leave the sticker edit state. applyChanges runs a caller's follow-up
 * only when the editor manager reports that a snapshot was applied.
 */
package app.editor7

import editor.EditorViewModel
import android.util.Log
import app.editor9.Snapshot
import app.editor9.StickerEffectCreationParams
import app.editor9.UndoRedoPair
import effects3.StickerEffect
import app.video.TrackUtils
import com.fenriro.sdk.core.effects.Effect
import kotlin.math.min

class HandleStickerEffect(val viewModel: EditorViewModel) {

    suspend fun handleStickerEffect(params: StickerEffectCreationParams, isEdit: Boolean) {
        // The sticker edit state is updated before either branch, so it is also updated when
        // creation fails.
        viewModel.updateEditState(EditorState.STICKER, false)

        if (!isEdit) {
            // A new sticker is placed at the current playhead, with no video and no requested
            // timing.
            val effect = viewModel.timelineManager.createEffectPlacement(
                Effect("Sticker", 2008),
                viewModel.currentPositionMs,
                video = null,
                requestedTiming = null
            )
            if (effect != null) {
                val size = viewModel.getVideoSize()
                val sticker = viewModel.editorManager.addStickerEffect(effect, params, size)
                Log.d("VEV2VM", "handleStickerEffect added sticker = $sticker")
                if (sticker != null) {
                    // The snapshot holds only the redo effect, since a new sticker has no previous
                    // one.
                    viewModel.addUndoableAction(
                        UndoRedoPair(
                            Snapshot(redoEffect = sticker),
                            EditorCallback(viewModel, 2),
                            EditorCallback(viewModel, 3)
                        )
                    )
                }
                return
            }
            Log.w("VEV2VM", "Cannot create sticker!")
            // When placement fails, the unavailable message is posted to the action stream instead
            // of adding a sticker.
            viewModel.actionLive.postValue(viewModel.messageUnavailable)
            return
        }
        // This is null when the live value is not a StickerEffect, so the undo side then holds no
        // effect.
        val currentSticker = viewModel.editorManager.stickerLive.value as? StickerEffect
        val timelinePlaylist = viewModel.timelineManager
        val currentPositionMs = viewModel.currentPositionMs
        val sumDuration = TrackUtils.sumDuration(
            timelinePlaylist.videoPlaylist.videos(),
            true
        )
        // The sticker lasts up to 3 seconds, but not past the end of the video
        val durationMs = if (sumDuration != 0L) {
            // Example: a 10000 ms video with the playhead at 8500 ms gives 1500 ms, and at 2000 ms
            // it gives 3000 ms. An empty playlist (sum 0) falls back to 3000 ms.
            min(sumDuration - currentPositionMs, 3000L)
        } else {
            3000L
        }
        // No undo entry is recorded if the replacement returns null.
        val newSticker = viewModel.editorManager.replaceGif(params, durationMs.toInt())
        if (newSticker != null) {
            viewModel.addUndoableAction(
                UndoRedoPair(
                    Snapshot(undoEffect = currentSticker, redoEffect = newSticker),
                    EditorCallback(viewModel, 0),
                    EditorCallback(viewModel, 1)
                )
            )
        }
    }

    suspend fun applyChanges(snapshot: Snapshot, changeSegment: Boolean, action: () -> Unit) {
        val applyChanges = viewModel.editorManager.applyChanges(snapshot, changeSegment)
        // The action runs only when the editor manager reports that the snapshot was applied.
        if (applyChanges) {
            action()
        }
    }
}
