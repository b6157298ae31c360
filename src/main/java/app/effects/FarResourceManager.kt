/*
 * Prepares an on-disk resource directory and then starts the native UtilityManager with it. It
 * compares a checksum stored in the directory with the asset copy. When they differ or either
 * cannot be read, it wipes the directory, gets the resources zip from the assets or the base
 * directory, and extracts it. Entries that would resolve outside the directory are skipped. The
 * directory and any extra paths are then passed to UtilityManager with the license key, and
 * release undoes that. The companion loads the fenriro native library when the class is first
 * initialized.
 */
package app.effects

import android.content.Context
import android.content.res.AssetManager
import android.util.Log
import app.components.Initializable
import com.fenriro.sdk.recognizer.UtilityManager
import com.fenriro.sdk.utils.ContextProvider
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.Arrays
import java.util.zip.ZipFile
import kotlin.io.copyTo
import kotlin.io.readBytes

/**
 * core must come from the resource-role EglCore constructor; any other kind fails with
 * ClassCastException in initialize.
 */
class FarResourceManager(context: Context, @JvmField val core: EglCore, @JvmField val licenseKey: String, @JvmField val extraPaths: List<String>) : Initializable {

    init {
        // The context is handed to ContextProvider at construction, before initialize runs.
        ContextProvider.setContext(context)
    }

    @JvmField var initialized: Boolean = false

    override fun initialize() {
        // In the resource role, closed holds the extract flag given to EglCore.
        val extractExternalResources = core.closed
        Log.d("FARResourceManager", "Initialize: extractExternalResources = " + extractExternalResources)
        val startCopyTime = System.currentTimeMillis()

        val myAssetManager = core.primary as AssetManager
        // The bnb-resources directory that EglCore created, used as the extraction target.
        val zipFile = core.secondary as File

        // Defaults to true. An IOException reading either checksum, as on a first run with no
        // stored copy, leaves it true and forces extraction.
        var copy = true
        try {
            val checkSum = File(zipFile, "zip_checksum").readBytes()
            val assetCheckSum = myAssetManager.open("zip_checksum").use { it.readBytes() }
            copy = !Arrays.equals(checkSum, assetCheckSum)
        } catch (ignore: IOException) {
        }

        kotlin.collections.Outlined.logDebug("prepareResources: copy = ", "FARResourceManager", copy)
        if (copy) {
            // delete old resources
            zipFile.deleteRecursively()

            // create
            zipFile.mkdir()

            val prefix: String?
            val zipSrcFile: File

            // With external resources the zip is read from the base directory and kept.
            if (extractExternalResources) {
                // External mode reads the zip from the base directory, keeps it, and strips the
                // bnb-resources prefix from its entry names.
                zipSrcFile = File(core.tertiary as File, "bnb-resources.zip")
                prefix = "bnb-resources"
            } else {
                prefix = null

                // copy resources zip and its checksum
                val srcFiles = listOf("zip_checksum", "bnb-resources.zip")
                // The checksum is copied before the zip. Each file's IOException is swallowed, so
                // a missing zip only shows up when the unzip below fails.
                for (srcFileName in srcFiles) {
                    val destFile = File(zipFile, srcFileName)
                    try {
                        var inputStream: InputStream? = null
                        var outputStream: FileOutputStream? = null
                        try {
                            inputStream = myAssetManager.open(srcFileName)
                            outputStream = FileOutputStream(destFile)
                            inputStream.copyTo(outputStream)
                        } finally {
                            inputStream?.close()
                            outputStream?.flush()
                            outputStream?.close()
                        }
                    } catch (ignore: IOException) {
                    }
                }
                zipSrcFile = File(zipFile, "bnb-resources.zip")
            }
            // An IOException stops the remaining entries, and files already written stay in place;
            // the copied checksum is dropped so that the next start extracts again.
            try {
                // unzip resources
                Log.d("FARResourceManager", "unzip source = " + zipSrcFile + ", dest = " + zipFile)

                ZipFile(zipSrcFile).use { zip ->
                    zip.entries().asSequence().forEach { entry ->
                        val entryFixPath = if (prefix == null) {
                            // For example, the entry /models/a.bin becomes models/a.bin.
                            entry.name.removePrefix(File.separator)
                        } else {
                            // replace removes every occurrence of the prefix; for example,
                            // bnb-resources/models/a.bin becomes /models/a.bin and then
                            // models/a.bin.
                            entry.name.replace(prefix, "").removePrefix(File.separator)
                        }
                        val destFile = File(zipFile, entryFixPath)
                        // Compares canonical paths. For example, an entry ../x under
                        // /d/bnb-resources resolves to /d/x and is skipped.
                        if (!isWithin(zipFile, destFile)) {
                            Log.w("FARResourceManager", "Skipping zip entry outside destination: " + entry.name)
                            return@forEach
                        }

                        // Directory entries only create directories. File entries create their
                        // parents and then overwrite any existing file.
                        if (entry.isDirectory) {
                            destFile.mkdirs()
                        } else {
                            destFile.parentFile?.mkdirs()
                            destFile.outputStream().use { zip.getInputStream(entry).copyTo(it) }
                        }
                    }
                }
            } catch (ignore: IOException) {
                Log.w("FARResourceManager", "Unzip failed: " + ignore)
                File(zipFile, "zip_checksum").delete()
            }

            // The copied zip is removed, but the checksum stays, so the next start matches and
            // skips extraction. An external zip is left untouched.
            if (!extractExternalResources) {
                // delete zip file
                Log.d("FARResourceManager", "Delete resources zip = " + zipSrcFile)
                zipSrcFile.delete()
            }
        }
        Log.d("FARResourceManager", "Time to copy all resources = " + (System.currentTimeMillis() - startCopyTime))

        // The resource directory comes first, followed by extraPaths in their given order.
        val paths = arrayListOf(zipFile.absolutePath)
        if (extraPaths.isNotEmpty()) {
            paths.addAll(extraPaths)
        }
        Log.d("FenriroUtilityManager", "Initialize - path paths = " + paths + ", current = " + initialized)
        UtilityManager.initialize(paths, licenseKey)
        // Set only after UtilityManager.initialize returns normally.
        initialized = true
    }

    /**
     * Appending the separator keeps a sibling such as /d/bnb-resources2 from matching the base
     * /d/bnb-resources.
     */
    private fun isWithin(base: File, file: File): Boolean {
        val basePath = base.canonicalPath
        val filePath = file.canonicalPath
        return filePath == basePath || filePath.startsWith(basePath + File.separator)
    }

    override fun release() {
        Log.d("FenriroUtilityManager", "Release Fenriro UtilityManager. current = " + initialized)
        // Called whether or not initialize ran.
        UtilityManager.release()
        initialized = false
    }

    companion object {
        /**
         * Runs once, when the class is first initialized, so the native library is loaded before
         * any instance is used.
         */
        init {
            System.loadLibrary("fenriro")
        }
    }
}
