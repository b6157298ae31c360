package app.files

import java.util.TimeZone

/** Time helpers: the local time zone's offset, with which UTC times are counted in local days. */
object TimeUtils {

    /** The default time zone's offset from UTC at this moment, daylight saving included, in ms. */
    @JvmStatic
    val offsetMs: Long
        get() = TimeZone.getDefault().getOffset(System.currentTimeMillis()).toLong()
}
