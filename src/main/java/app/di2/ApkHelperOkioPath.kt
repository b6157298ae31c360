package app.di2

// ApkHelper's fromString and fromFile, moved out of it verbatim:
// copies of okio 3's Path.toPath (the text written into a Buffer and parsed as a path) and
// File.toOkioPath, on okio's Buffer and path parser under invented names (app.session.TextBuffer, CameraSession,
// app.sessionparser.SessionParser), which hand on to okio's (SHARED-NAMES); their one caller is the okio copy in
// app/editor/ThunkDispatcherOkio.kt, itself out of the build.

import app.session.CameraSession
import app.session.TextBuffer
import app.sessionparser.SessionParser
import java.io.File

internal fun ApkHelper.Companion.fromString(path: String): CameraSession {
    val buffer = TextBuffer()
    buffer.writeText(path)
    return SessionParser.parse(buffer, false)
}

internal fun ApkHelper.Companion.fromFile(file: File): CameraSession {
    return fromString(file.toString())
}
