/*
 * Holds a start time and a track duration, both as strings.
 */
package app.editor6

data class AdjustTrackDurations(val timeStart: String, val trackDuration: String)
