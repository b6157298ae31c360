package app.session

import okio.Buffer
import okio.Path

/** okio 3's Path, under the name ApkHelper.fromString and fromFile return (their copy of Path.toPath and File.toOkioPath). */
typealias CameraSession = Path

/** The text of a path being parsed: okio's Buffer that ApkHelper.fromString writes the path's text into (writeUtf8). */
class TextBuffer {
    @JvmField
    val buffer = Buffer()

    fun writeText(text: String) {
        buffer.writeUtf8(text)
    }
}
