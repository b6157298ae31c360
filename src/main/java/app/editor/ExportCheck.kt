package app.editor

import app.editor6.EditorV1ViewModel
import app.parcel.base.VideoRecordRange
import limits.DurationLimitChecker

/** The export's length check that the overlay's next button asks (OverlayActionHandler action 10), on the editor's limits. */
internal val EditorV1ViewModel.durationValidator: DurationLimitChecker
    get() = DurationLimitChecker(editorConfig)

/** A range's length in the source, from its start to its end, as ExportHelper sums the ranges for the export. */
internal fun VideoRecordRange.durationMs(): Long = rangeDurationMs
