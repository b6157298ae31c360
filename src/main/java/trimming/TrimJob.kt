package trimming

import android.content.Context
import app.audio2.DurationExtractor
import app.media.VideoDecoderFactory

/**
 * One trim run of TrimThread: what its workers decode and measure with, and whether the run was
 * closed (TrimThread.interrupt sets it; the thread stops at its next check).
 */
class TrimJob(
    val context: Context,
    val decoderFactory: VideoDecoderFactory,
    val durationExtractor: DurationExtractor,
) {
    @Volatile
    var closed: Boolean = false
}
