/*
 * Holds start and end positions in milliseconds, each with a Range2.
 */
package app.parcel.base

data class WindowEffectBundle(
    val startPositionMs: Int,
    val endPositionMs: Int,
    val startTimeBundle: Range2,
    val endTimeBundle: Range2
)
