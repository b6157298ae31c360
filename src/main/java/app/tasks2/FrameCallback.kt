package app.tasks2

import app.export.UploadJob
import kotlin.jvm.internal.Ref

/**
 * Counts an export's progress from the frames that one clip's exporter encodes: the clip starts
 * startTimeNs into the video of durationMs, and each frame time (milliseconds into the clip) gives
 * the percentage, which is posted through uploadJob whenever it changes.
 */
class FrameCallback(
    private val startTimeNs: Ref.LongRef,
    private val durationMs: Long,
    private val uploadJob: UploadJob,
) {
    fun onProgress(timeMs: Int) {
        if (durationMs <= 0L) return
        // With the clip 2_000 ms into a 10_000 ms video, a frame 500 ms into it gives 25 %.
        val percentage = ((startTimeNs.element / 1_000_000L + timeMs) * 100L / durationMs).coerceIn(0L, 100L).toInt()
        if (percentage != uploadJob.retryCount) {
            uploadJob.retryCount = percentage
            uploadJob.launchOnMain()
        }
    }

    fun onFrameTime(timeMs: Int) = onProgress(timeMs)
}
