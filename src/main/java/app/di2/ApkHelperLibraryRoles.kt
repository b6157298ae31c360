package app.di2

// ApkHelper's collection factory (create), buffer listener (onBuffer, onFinished), findNativeLibInApk, fromString and
// fromFile, with their interfaces, moved here verbatim: nothing calls them (fromFile's one caller, the okio copy
// app/editor/ThunkDispatcherOkio.kt, is out of the build too), and they read app.captionsheet.CaptionsBottomSheet,
// app.captionlog.CaptionsLogTag/BufferWriter, app.editoreffects.EditorEffectsParams, app.buffers.BufferListener,
// app.localeffects.LocalEffectsSource, app.session.CameraSession/TextBuffer and app.sessionparser.SessionParser (okio's
// Path, Buffer and path parser under invented names), which exist nowhere. ApkHelper keeps the roles that the program creates. This
// file stays out of the build (README, not-compiled.txt).

import app.buffers.BufferListener
import app.captionlog.BufferWriter
import app.captionlog.CaptionsLogTag
import app.captionsheet.CaptionsBottomSheet
import app.editoreffects.EditorEffectsParams
import app.hls.EffectsState
import app.localeffects.LocalEffectsSource
import app.session.CameraSession
import app.session.TextBuffer
import app.sessionparser.SessionParser
import java.io.File
import java.nio.ByteBuffer

private object ApkHelperLibraryRoles {
internal class ApkHelper : CaptionsBottomSheet, DoneCallback, CaptionsLogTag, EditorEffectsParams {
    override fun create(): Any {
        return ArrayList<Any?>()
    }

    override fun onBuffer(buffer: ByteBuffer, listener: BufferListener) {
        BufferWriter.write(buffer)
    }

    override fun onFinished() {}

    companion object {
        fun findNativeLibInApk(
            context: Context,
            abis: Array<String>,
            libName: String,
            logger: LocalEffectsSource
        ): EffectsState? {
            // Returns the first hit, checking APKs in getApkPaths order and ABIs in the caller's
            // order. The open ZipFile is handed to the returned state for the caller to close. It
            // is closed here only when nothing is found.
            for (apkPath in getApkPaths(context)) {
                var zipFile: ZipFile? = null
                // Opening the APK is retried up to five times
                var attempt = 0
                // Post-increment gives at most five attempts. If all fail, zipFile stays null and
                // this APK is skipped.
                while (attempt++ < 5) {
                    try {
                        zipFile = ZipFile(File(apkPath), 1)
                    } catch (e: IOException) {
                        continue
                    }
                    break
                }
                if (zipFile != null) {
                    var pass = 0
                    // The ABI scan runs up to five passes before the file is closed.
                    while (pass++ < 5) {
                        for (abi in abis) {
                            val entryPath = "lib" + File.separatorChar + abi + File.separatorChar + libName
                            val args = arrayOfNulls<Any>(2)
                            args[0] = entryPath
                            args[1] = apkPath
                            logger.log("Looking for %s in APK %s...", *args)
                            val entry = zipFile.getEntry(entryPath)
                            if (entry != null) {
                                val d = EffectsState(21, false)
                                d.first = zipFile
                                d.second = entry
                                return d
                            }
                        }
                    }
                    try {
                        zipFile.close()
                    } catch (e: IOException) {
                    }
                }
            }
            return null
        }

        fun fromString(path: String): CameraSession {
            val buffer = TextBuffer()
            buffer.writeText(path)
            return SessionParser.parse(buffer, false)
        }

        fun fromFile(file: File): CameraSession {
            return fromString(file.toString())
        }
    }
}
}
