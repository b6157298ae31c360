package app.export

import android.net.Uri
import android.os.ParcelUuid
import android.os.Parcelable
import android.util.Size
import app.parcel.base.VideoRangeList
import app.timeline2.ClipInfo
import app.video.VideoResolution as CameraConfig
import com.fenriro.sdk.core.AspectRatio
import effects2.Effects

/**
 * The var fields (cover, extra data, start callback, cover timestamp) can be set after
 * construction; releasePlayerOnStart defaults to true.
 */
data class ExportTaskParams(
    val videoRanges: VideoRangeList,
    val effects: Effects,
    val musicEffects: List<ClipInfo>,
    val videoVolume: Float,
    var coverUri: Uri = Uri.EMPTY,
    val coverFrameSize: Size,
    val aspect: AspectRatio,
    val videoResolution: CameraConfig?,
    var additionalExportData: Parcelable? = null,
    var doOnStart: ((Any?) -> Unit)? = null,
    val releasePlayerOnStart: Boolean = true,
    val draftUuid: ParcelUuid?,
    val updateEffectsAfterSpeedChangesEditorV2: Boolean,
    var coverTimestampMs: Long? = null,
)
{
    /**
     * The constructor with defaults in the form its Java caller calls it (ExportHelper.prepareRequest, mask 8976): the
     * fields left out (cover, extra data, start callback, cover timestamp) take their defaults, and releasePlayerOnStart
     * its own (true) when its bit (10) of [mask] is set.
     */
    constructor(
        videoRanges: VideoRangeList,
        effects: Effects,
        musicEffects: List<ClipInfo>,
        videoVolume: Float,
        coverFrameSize: Size,
        aspect: AspectRatio,
        videoResolution: CameraConfig?,
        releasePlayerOnStart: Boolean,
        draftUuid: ParcelUuid?,
        updateEffectsAfterSpeedChangesEditorV2: Boolean,
        mask: Int,
    ) : this(
        videoRanges, effects, musicEffects, videoVolume,
        coverFrameSize = coverFrameSize,
        aspect = aspect,
        videoResolution = videoResolution,
        releasePlayerOnStart = mask and (1 shl 10) != 0 || releasePlayerOnStart,
        draftUuid = draftUuid,
        updateEffectsAfterSpeedChangesEditorV2 = updateEffectsAfterSpeedChangesEditorV2,
    )
}
