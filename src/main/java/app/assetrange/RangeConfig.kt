package app.assetrange

/** A time range filter of the media queries, as CommonUtils.parseTimeRange reads it: min and max in ms, and whether to ignore it. */
data class RangeConfig(val min: Long, val max: Long, val ignore: Boolean)
