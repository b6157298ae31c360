/*
 * Holds the settings of one export as an immutable value: resolution, aspect ratio, effects, video
 * ranges, destination folder, file name and extension, video volume, music clips and an extra
 * audio Uri.
 */
package app.export

import android.net.Uri
import android.util.Size
import app.parcel.base.VideoRangeList
import app.timeline2.ClipInfo
import app.media.ConversionParams as InteractivePreviewParams
import app.video.Resolution
import effects2.Effects
import com.fenriro.sdk.core.AspectRatio
import java.io.File

data class ExportParams(
    val resolution: Resolution,
    val aspectRatio: AspectRatio,
    val effects: Effects,
    val videoRangeList: VideoRangeList,
    val debugEnabled: Boolean,
    val destDir: File,
    val fileExt: String,
    val fileName: String,
    val volumeVideo: Float,
    val musicEffects: List<ClipInfo>,
    val extraAudioFile: Uri,
    val interactivePreviewParams: InteractivePreviewParams?,
    @JvmField
    val size: Size,
    val useHevcIfPossible: Boolean
)
