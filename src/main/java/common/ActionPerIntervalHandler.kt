package common

import android.os.SystemClock

/**
 * Lets at most one action run per interval: an action asked for less than intervalMs after the
 * last one that ran is dropped. The camera screen's controls share one, so a quick second tap, on
 * the same control or another, does nothing.
 */
class ActionPerIntervalHandler(private val intervalMs: Long) {

    private var lastRunAtMs: Long? = null

    /**
     * Runs action unless the last action ran less than intervalMs ago; tells whether it ran.
     */
    fun run(action: () -> Unit): Boolean {
        val now = SystemClock.elapsedRealtime()
        val last = lastRunAtMs
        if (last != null && now - last < intervalMs) {
            return false
        }
        lastRunAtMs = now
        action()
        return true
    }
}
