package app.sessionparser

import app.session.CameraSession
import app.session.TextBuffer
import okio.Path.Companion.toPath

/** okio 3's path parser (Buffer.toPath), as ApkHelper.fromString calls it: the buffer's text read as a path, normalized or not. */
object SessionParser {
    fun parse(text: TextBuffer, normalize: Boolean): CameraSession = text.buffer.readUtf8().toPath(normalize)
}
