/*
 * Suspending job that resets the editor session held by a VideoCreationViewModel, with kind
 * choosing how far. Kind 0 releases playback, clears effects and idle actions, saves a null camera
 * track and turns the toggle off before saving DEFAULT as the entry point; every other kind only
 * saves DRAFTS as the entry point.
 */
package app.handlers

import kotlinx.coroutines.CoroutineScope
import app.parcel.base.EditorType

class SessionResetJob(val view_model: VideoCreationViewModel,
                      val kind: Int) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> {
                with(view_model) {
                    playbackState.release()
                    effectsState.clear()
                    cameraTrackViewModel.saveTrack(null)
                    editorIdleAction.clearAll()
                    toggleState.setActive(false)
                    val session_manager = sessionManager
                    EditorType.DEFAULT.also {
                        session_manager.saveEntryPoint(it)
                    }
                }
            }
            else -> {
                val session_manager = view_model.sessionManager
                EditorType.DRAFTS.also {

                    session_manager.saveEntryPoint(it)
                }
            }
        }
    }
}
