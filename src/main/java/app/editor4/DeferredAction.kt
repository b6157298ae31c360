/*
 * Runs one deferred step picked by an integer kind, and casts the held target to the type that
 * kind expects. Kinds 0 and 2 set the repeat mode, seek the audio player to the position and start
 * playback. Kind 1 only seeks. Any other kind treats the target as the camera view model and
 * starts a timed photo or video capture, but only if the model allows it.
 */
package app.editor4

import camera.CameraViewModel
import app.camera.ar.TimerEntry
import camera.CameraViewVisibilityState
import camera.CaptureStage
import camera.MediaType
import camera.ModeNone
import camera.CapturingWithTimerPhoto
import camera.RecordingWithTimerVideo as RecordingWithTimerVideoState

internal class DeferredAction(private val actionType: Int, private val position: Long, private val target: Any) : () -> Unit {
    override fun invoke(): Unit = when (actionType) {
        0 -> {
            (target as ExoAudioPlayer).player?.apply { repeatMode = 2; seekTo(position); playWhenReady = true }
            Unit
        }
        1 -> {
            (target as ExoAudioPlayer).player?.apply { seekTo(position) }
            Unit
        }
        2 -> {
            (target as ExoAudioPlayer).player?.apply { repeatMode = 2; seekTo(position); playWhenReady = true }
            Unit
        }
        else -> {
            val viewModel = target as CameraViewModel
            val durationTracker = viewModel.durationTracker
            val timerProgress = viewModel.timerEvent
            val totalDurationMs = durationTracker.getTotalDurationMs()
            // Backdates the start by the time already recorded. For example, position 5000 with
            // 2000 ms recorded gives 3000.
            viewModel.recordStartTime = position - totalDurationMs
            // Story and photo tracks take the countdown photo path. Every other track takes the
            // timed video path.
            if (viewModel.getSelectedTrack() == MediaType.STORY || viewModel.getSelectedTrack() == MediaType.PHOTO) {
                if (viewModel.canStartRecording()) {
                    viewModel.captureState = CaptureStage.COUNTDOWN
                    viewModel.shouldShowPreview = true
                    // If no timer value has arrived yet, the state starts from a zero entry.
                    val timerEntry = timerProgress.value ?: TimerEntry(0L)
                    viewModel.updateViewState(CapturingWithTimerPhoto(timerEntry, CameraViewVisibilityState()))
                }
            } else {
                if (viewModel.hasSpaceForRecording()) {
                    viewModel.recorderState = ModeNone.INSTANCE
                    viewModel.shouldShowPreview = true
                    val timerEntry = timerProgress.value ?: TimerEntry(0L)
                    viewModel.updateViewState(RecordingWithTimerVideoState(timerEntry, CameraViewVisibilityState()))
                }
            }
            Unit
        }
    }
}
