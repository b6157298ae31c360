/*
 * Gives crypto callers a KeyFactory through the DoneCallback interface, and holds companion
 * helpers: a factory for the text-style editor sheet, a lookup of captions languages by code, and
 * a scan of the app's installed APKs for the ABI folders that hold a given native library. The
 * scan runs through getApkPaths to list the base and split APKs, opens each as a zip, and releases
 * it with closeQuietly.
 */
package app.di2

import android.content.Context
import crypto.EngineWrapper as DoneCallback
import connectivity.ApplicationContextHelper
import app.speech.CaptionsLanguage
import app.textstyle.TextStyleBottomSheet
import java.io.Closeable
import java.io.File
import java.io.IOException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.util.HashSet
import java.util.regex.Pattern
import java.util.zip.ZipFile

// Its extractor-output role (seekMap, track) stands apart in ApkHelperExtractorOutput.
internal class ApkHelper : DoneCallback {
    /**
     * Without a provider, the platform picks the first installed provider that supports the
     * algorithm; with one, only that provider is asked, so an algorithm it lacks raises
     * NoSuchAlgorithmException.
     */
    @Throws(NoSuchAlgorithmException::class)
    override fun getInstance(algorithm: String, provider: Provider?): Any {
        return if (provider == null) {
            KeyFactory.getInstance(algorithm)
        } else {
            KeyFactory.getInstance(algorithm, provider)
        }
    }

    companion object {
        /**
         * Reading this before it is assigned throws UninitializedPropertyAccessException.
         */
        lateinit var instance: ApkHelper

        /**
         * The three values travel to the sheet only through its arguments bundle, under the keys
         * shown, so they are kept when the fragment is recreated.
         */
        fun newEditorSheet(
            maxPeekHeight: Int,
            maxHeight: Int,
            extraEditorV2: Boolean
        ): TextStyleBottomSheet {
            val sheet = TextStyleBottomSheet()
            sheet.setArguments(
                ApplicationContextHelper.bundleOf(
                    "PEEK_HEIGHT" to maxPeekHeight,
                    "MAX_HEIGHT" to maxHeight,
                    "EXTRA_EDITOR_V2" to extraEditorV2
                )
            )
            return sheet
        }

        fun findNativeLibAbis(context: Context, libName: String): Array<String> {
            // With '/' as separator this is "lib/([^/]*)/" plus libName, and matches() must cover
            // the whole entry name, so "lib/arm64-v8a/libfoo.so" yields "arm64-v8a" for libName
            // "libfoo.so", while deeper paths do not match.
            val pattern = Pattern
                .compile("lib" + File.separatorChar + "([^\\" + File.separatorChar + "]*)" + File.separatorChar + libName)
            // A set, so an ABI found in both the base APK and a split is reported once; the result
            // order is not fixed.
            val hashSet = HashSet<String>()
            for (apkPath in getApkPaths(context)) {
                val zipFile = try {
                    ZipFile(File(apkPath), ZipFile.OPEN_READ)
                } catch (e: IOException) {
                    // An APK that cannot be opened is skipped, and the scan goes on with the rest.
                    continue
                }
                try {
                    val entries = zipFile.entries()
                    while (entries.hasMoreElements()) {
                        val nextElement = entries.nextElement()
                        val matcher = pattern.matcher(nextElement.name)
                        if (matcher.matches()) {
                            hashSet.add(matcher.group(1))
                        }
                    }
                } finally {
                    // Runs even if reading the entries throws, so each opened zip is released.
                    closeQuietly(zipFile)
                }
            }
            return hashSet.toTypedArray<String>()
        }

        /**
         * The base APK comes first, then every split in its given order; when there are no splits
         * the result has one element.
         */
        fun getApkPaths(context: Context): Array<String> {
            val applicationInfo = context.applicationInfo
            val splitSourceDirs = applicationInfo.splitSourceDirs
            if (splitSourceDirs != null && splitSourceDirs.isNotEmpty()) {
                val paths = arrayOfNulls<String>(splitSourceDirs.size + 1)
                paths[0] = applicationInfo.sourceDir
                System.arraycopy(splitSourceDirs, 0, paths, 1, splitSourceDirs.size)
                // Every slot has been filled by the lines above, so the array holds no nulls at
                // this point.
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

        /**
         * Returns null when no language has that code; when several share it, the first in
         * declaration order wins.
         */
        fun findItemByName(name: String): CaptionsLanguage? {
            return CaptionsLanguage.entries.firstOrNull { it.code == name }
        }
    }
}
