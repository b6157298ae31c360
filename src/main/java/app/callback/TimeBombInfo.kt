/*
 * Holds a license time window as begin and end dates.
 */
package app.callback

import java.util.Date

data class TimeBombInfo internal constructor(val begin: Date, val end: Date)
