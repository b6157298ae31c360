package limits

import app.editor4.EditorConfig

/**
 * The first editor's check of the export's length before its dialogs (OverlayActionHandler action 10): the ranges'
 * total played at [speed] (the fastest range's) must stay within the editor's longest video, with the 66 ms that the
 * second editor's check allows over it (ExportHelper.hasValidDuration).
 */
class DurationLimitChecker(private val config: EditorConfig) {
    fun isWithinLimit(totalDurationMs: Long, speed: Float): Boolean =
        (totalDurationMs / speed).toLong() <= config.maxTotalVideoDurationMs + 66L
}
