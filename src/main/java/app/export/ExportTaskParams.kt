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
