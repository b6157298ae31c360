package exportparams

import android.os.ParcelUuid
import android.util.Size
import app.export.ExportTaskParams
import app.parcel.base.VideoRangeList
import app.timeline2.ClipInfo
import app.video.VideoResolution
import com.fenriro.sdk.core.AspectRatio
import effects2.Effects

/**
 * The first editor's export request (EditorV1ViewModel.prepareExport): the export's task parameters, which the second
 * editor's ExportHelper.prepareRequest stores in the same holder from the same values in the same order (ranges,
 * effects, music, video volume, size, aspect ratio, resolution, release-player flag, draft id, speed-update flag).
 */
@Suppress("FunctionName")
fun ExportParams(
    videoRanges: VideoRangeList,
    effects: Effects,
    musicEffects: List<ClipInfo>,
    videoVolume: Float,
    size: Size,
    aspect: AspectRatio,
    resolution: VideoResolution?,
    releasePlayerOnStart: Boolean,
    draftUuid: ParcelUuid?,
    updateEffectsAfterSpeedChanges: Boolean
): ExportTaskParams = ExportTaskParams(
    videoRanges = videoRanges,
    effects = effects,
    musicEffects = musicEffects,
    videoVolume = videoVolume,
    coverFrameSize = size,
    aspect = aspect,
    videoResolution = resolution,
    releasePlayerOnStart = releasePlayerOnStart,
    draftUuid = draftUuid,
    updateEffectsAfterSpeedChangesEditorV2 = updateEffectsAfterSpeedChanges
)
