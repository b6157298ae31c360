/*
 * Carries one blur's id, type, time span and coordinate parameters for export.
 */
package app.export3

data class ExportBlurData(
    val id: String,
    val type: String,
    val startTime: Long,
    val endTime: Long,
    val params: CoordinateParams,
)
