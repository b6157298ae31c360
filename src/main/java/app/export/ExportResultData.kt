package app.export

import app.core.VideoInfo
import kotlin.Result

/**
 * Pairs the export outcome, the exported video or its failure, with video info.
 */
data class ExportResultData(
    val result: Result<ExportedVideo>,
    val info: VideoInfo,
)
