package app.di2

import android.content.Context
import app.buffers.BufferListener
import crypto.EngineWrapper as DoneCallback
import app.captionlog.BufferWriter
import app.captionlog.CaptionsLogTag
import app.captionsheet.CaptionsBottomSheet
import connectivity.ApplicationContextHelper
import app.editoreffects.EditorEffectsParams
import app.hls.EffectsState
import app.localeffects.LocalEffectsSource
import app.speech.CaptionsLanguage
import app.textstyle.TextStyleBottomSheet
import java.io.Closeable
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.util.HashSet
import java.util.regex.Pattern
import java.util.zip.ZipFile

// Its extractor-output role (onMissingAudio, createTrack) stands apart in ApkHelperExtractorOutput.
internal class ApkHelper : CaptionsBottomSheet, DoneCallback, CaptionsLogTag, EditorEffectsParams {
    override fun create(): Any {
        return ArrayList<Any?>()
    }

    /**
     * A null provider uses the default provider lookup.
     */
    @Throws(NoSuchAlgorithmException::class)
    override fun getInstance(algorithm: String, provider: Provider?): Any {
        return if (provider == null) {
            KeyFactory.getInstance(algorithm)
        } else {
            KeyFactory.getInstance(algorithm, provider)
        }
    }

    override fun onBuffer(buffer: ByteBuffer, listener: BufferListener) {
        BufferWriter.write(buffer)
    }

    override fun onFinished() {}

    companion object {
        /**
         * Reading this before it is assigned throws UninitializedPropertyAccessException.
         */
        lateinit var instance: ApkHelper

        fun newEditorSheet(
            maxPeekHeight: Int,
            maxHeight: Int,
            extraEditorV2: Boolean
        ): TextStyleBottomSheet {
            val f = TextStyleBottomSheet()
            f.setArguments(
                ApplicationContextHelper.bundleOf(
                    "PEEK_HEIGHT" to maxPeekHeight,
                    "MAX_HEIGHT" to maxHeight,
                    "EXTRA_EDITOR_V2" to extraEditorV2
                )
            )
            return f
        }

        /**
         * Collects the ABI folder names that hold libName, e.g. entry "lib/arm64-v8a/<libName>"
         * gives "arm64-v8a". The set removes duplicates across base and split APKs. APKs that
         * cannot be opened are skipped.
         */
        fun findNativeLibAbis(context: Context, libName: String): Array<String> {
            val pattern = Pattern
                .compile("lib" + File.separatorChar + "([^\\" + File.separatorChar + "]*)" + File.separatorChar + libName)
            val hashSet = HashSet<String>()
            for (apkPath in getApkPaths(context)) {
                val zipFile = try {
                    // Mode 1 is ZipFile.OPEN_READ.
                    ZipFile(File(apkPath), 1)
                } catch (e: IOException) {
                    continue
                }
                val entries = zipFile.entries()
                while (entries.hasMoreElements()) {
                    val nextElement = entries.nextElement()
                    val matcher = pattern.matcher(nextElement.name)
                    if (matcher.matches()) {
                        hashSet.add(matcher.group(1))
                    }
                }
            }
            return hashSet.toTypedArray<String>()
        }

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

        /**
         * The base APK comes first, followed by the split APKs in their listed order. For example,
         * two splits give three paths.
         */
        fun getApkPaths(context: Context): Array<String> {
            val applicationInfo = context.applicationInfo
            val splitSourceDirs = applicationInfo.splitSourceDirs
            if (splitSourceDirs != null && splitSourceDirs.isNotEmpty()) {
                val paths = arrayOfNulls<String>(splitSourceDirs.size + 1)
                paths[0] = applicationInfo.sourceDir
                System.arraycopy(splitSourceDirs, 0, paths, 1, splitSourceDirs.size)
                // Every slot is filled above, so the array holds no nulls.
                @Suppress("UNCHECKED_CAST")
                return paths as Array<String>
            }
            return arrayOf(applicationInfo.sourceDir)
        }

        /**
         * Both a null argument and an IOException from close are ignored.
         */
        fun closeQuietly(closeable: Closeable?) {
            try {
                closeable?.close()
            } catch (e: IOException) {
            }
        }

        fun findItemByName(name: String): CaptionsLanguage? {
            // Matching is exact and case-sensitive on code. It returns null when no entry matches.
            return CaptionsLanguage.entries.firstOrNull { it.code == name }
        }
    }
}
