package app.hls

import app.editor9.TimeLineEntryPosition
import java.util.Stack

/**
 * Two-slot holder that several callers share, told apart by kind: 1 holds the timeline editor's
 * active effect entry and the history of its effects lists (latest on top); 21 holds an APK's open
 * ZipFile and the native library entry found in it.
 */
class EffectsState(val kind: Int, val flag: Boolean) {
    var first: Any? = null
    var second: Any? = null

    var effect: Any?
        get() = first
        set(value) {
            first = value
        }

    @Suppress("UNCHECKED_CAST")
    var history: Stack<ArrayList<TimeLineEntryPosition>>
        get() = second as Stack<ArrayList<TimeLineEntryPosition>>
        set(value) {
            second = value
        }
}
