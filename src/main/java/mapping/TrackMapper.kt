package mapping

import app.gallery3.CheckableData
import app.gallery3.DurationFormatter
import app.utils.CommonUtils

/**
 * Builds the rows of a clip strip (TrimmerThumbAdapter's CheckableData items) from its clips: the template editor's
 * playback collector (TemplatesCollector) resubmits them under this name, as the editor's clip-order sheet does
 * through CommonUtils.buildTrackItems.
 */
object TrackMapper {
    fun toTrackCells(
        items: List<CheckableData<*>>,
        useOutputDuration: Boolean,
        formatter: DurationFormatter?,
    ): ArrayList<CheckableData<*>> = CommonUtils.buildTrackItems(items, useOutputDuration, formatter)
}
