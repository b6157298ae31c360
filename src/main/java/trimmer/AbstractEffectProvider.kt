package trimmer

import android.graphics.Bitmap
import android.os.ParcelUuid
import kotlinx.coroutines.flow.FlowCollector

/**
 * Puts the thumbnails that the trimmer's view model hands on (ThumbnailCallback) on its screen:
 * kind 0 the clips' thumbnails by clip on the timeline, other kinds the selected clip's on the trimmer.
 */
class AbstractEffectProvider(val fragment: VideoTrimmerFragment, val kind: Int) : FlowCollector<Any?> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> fragment.binding.timelineView.setThumbs(value as Map<ParcelUuid, List<Bitmap>>)
            else -> fragment.binding.trimmerView.setThumbs(value as List<Bitmap>)
        }
    }
}
