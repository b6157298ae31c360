/*
 * Checks that a recording timeline sums its stacked clips' durations against the minimum given at
 * construction, and that a negative minimum is rejected.
 */
package app.media2

import android.net.Uri
import app.audio2.MediaItem
import app.effects7.VideoSourceType
import com.fenriro.sdk.core.Rotation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class VideoRecordingTimelineTest {
    /**
     * A stub whose only varying member is its duration; every other member returns a fixed value.
     */
    private fun clip(durationMs: Long) = object : MediaItem {
        override fun getName() = "clip"
        override fun getPreviewUri(): Uri? = null
        override fun getSourceUri(): Uri? = null
        override fun getOutputUri(): Uri? = null
        override fun setOutputUri(outputUri: Uri?) {}
        override fun getType() = VideoSourceType.CAMERA
        override fun getDuration() = durationMs
        override fun getFileSize() = 0L
        override fun getRotation(): Rotation? = null
        override fun getSpeed() = 1f
        override fun getPosition() = 0L
        override fun getVolume() = 1f
        override fun isLooping() = false
        override fun isMuted() = false
    }

    @Test
    fun recordedClipsMustReachTheMinimumTogether() {
        val timeline = VideoRecordingTimeline(3000L)
        timeline.stack.push(clip(1200L))
        timeline.stack.push(clip(1500L))
        // 1200 + 1500 = 2700 ms, still under the 3000 ms minimum.
        assertFalse(timeline.hasMinDuration())
        timeline.stack.push(clip(300L))
        // Adding 300 makes exactly 3000, so reaching the minimum is enough; the total is the plain
        // sum of the stack.
        assertTrue(timeline.hasMinDuration())
        assertEquals(3000L, timeline.getTotalDurationMs())
    }

    @Test(expected = IllegalArgumentException::class)
    fun aNegativeMinimumIsRefused() {
        VideoRecordingTimeline(-1L)
    }
}
