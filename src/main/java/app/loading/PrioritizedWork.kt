package app.loading

import android.util.Log
import app.files.FileUtils
import app.startup.component.StartupConfig
import com.fenriro.sdk.arcloud.data.source.model.ArEffect
import java.io.File
import java.io.IOException

/**
 * The AR masks that ship compressed in the app's assets (bnb-resources/effects, one archive a mask), made ready for
 * the effect player: each is unpacked once into its own folder in the effects folder and described as the masks'
 * table holds it (its folder as uri, its preview image). The local effects repository (app.effects5) unpacks the
 * masks it is asked to put first at once (prioritize), and the others later (unpack). The colour filters that ship beside
 * them (luts, the camera's and the editors' colour effects folder, one LUT image a filter) come with the masks put first.
 */
class PrioritizedWork(private val paths: StartupConfig) {

    fun prioritize(names: List<String>): List<ArEffect> = names.mapNotNull { unpack(it) } + colorFilters()

    /** prioritize under the name the cloud effects repository (BackendEffectsRepository) calls it. */
    fun loadPrioritized(names: List<String>): List<ArEffect> = prioritize(names)

    /**
     * The mask of that asset name, unpacked unless its folder is there already; null when the assets hold no such
     * mask or its archive can't be read. Its id is its place among the assets' masks, which stays as long as they do.
     */
    @Synchronized
    fun unpack(name: String): ArEffect? {
        // The asset's name, or the mask's (its archive's without the extension), as the masks put first are named.
        val assets = paths.assets.list(ASSETS_PATH).orEmpty()
        val index = assets.indexOfFirst { it == name || it.substringBeforeLast('.') == name }
        if (index == -1) return null
        val archiveName = assets[index]
        val folder = File(paths.effectsDir, archiveName.substringBeforeLast('.'))
        try {
            if (folder.list().isNullOrEmpty()) {
                folder.mkdirs()
                val archive = File(folder, archiveName)
                paths.assets.open("$ASSETS_PATH/$archiveName").use { input ->
                    archive.outputStream().use { input.copyTo(it) }
                }
                FileUtils.unzipFile(archive)
                archive.delete()
            }
        } catch (e: IOException) {
            Log.w(TAG, "Cannot unpack the mask $name", e)
            folder.deleteRecursively()
            return null
        }
        // An archive that holds one folder, the mask's, gives that folder.
        val root = folder.listFiles()?.singleOrNull()?.takeIf { it.isDirectory } ?: folder
        val preview = File(root, "preview.png")
        return ArEffect(id = index + 1, name = root.name, uri = root.path, preview = preview.takeIf { it.exists() }?.path)
    }

    /**
     * The colour filters (typeId 1000), each LUT image copied once into the luts folder of the effects folder, named by
     * its file and read from its path; their ids follow the masks', in the assets' order. A filter that can't be copied
     * is left out.
     */
    @Synchronized
    fun colorFilters(): List<ArEffect> {
        val masks = paths.assets.list(ASSETS_PATH)?.size ?: 0
        return paths.assets.list(LUTS_PATH).orEmpty().mapIndexedNotNull { index, name ->
            val lut = File(paths.effectsDir, "$LUTS_PATH/$name")
            try {
                if (!lut.exists()) {
                    lut.parentFile?.mkdirs()
                    paths.assets.open("$LUTS_PATH/$name").use { input -> lut.outputStream().use { input.copyTo(it) } }
                }
                ArEffect(id = masks + index + 1, name = name.substringBeforeLast('.'), uri = lut.path, typeId = 1000)
            } catch (e: IOException) {
                Log.w(TAG, "Cannot copy the colour filter $name", e)
                lut.delete()
                null
            }
        }
    }

    private companion object {
        const val TAG = "EffectsRepository"
        const val ASSETS_PATH = "bnb-resources/effects"
        const val LUTS_PATH = "luts"
    }
}
