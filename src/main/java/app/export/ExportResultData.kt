package app.export

import android.net.Uri
import app.core.VideoInfo
import kotlin.Result

/**
 * Pairs the export outcome, a Uri or its failure, with video info.
 */
data class ExportResultData(
    val result: Result<Uri>,
    val info: VideoInfo,
)
