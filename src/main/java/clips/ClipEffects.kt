package clips

import app.parcel.base.VideoRecordRange
import app.utils.CommonUtils
import effects2.SpeedTimedEffect

/**
 * The second editor's name for fitting a clip-bound speed effect to one clip after a split
 * (CommonUtils.resolveEffectSpan).
 */
object ClipEffects {

    /**
     * The speed effect that covers the whole clip in the clips' timeline, bound to that clip's
     * media id at the clip's speed, or null when the clip is not among the clips. A split gives
     * each part an effect of its own, so the effect is built afresh (not in resolveEffectSpan's
     * edit mode, which would keep the split effect's source clip for both parts).
     */
    @JvmStatic
    fun fitToVideo(clip: VideoRecordRange, videos: List<VideoRecordRange>, effect: SpeedTimedEffect): SpeedTimedEffect? =
        CommonUtils.resolveEffectSpan(clip, videos, effect, 0)
}
