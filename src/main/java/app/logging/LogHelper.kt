package app.logging

import android.util.Log

/**
 * Debug log lines of the editor's view model that report a count after a message, such as "Received
 * music effects count = 3".
 */
object LogHelper {
    @JvmStatic
    fun logCount(count: Int, message: String, tag: String) {
        Log.d(tag, message + count)
    }
}
