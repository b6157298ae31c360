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
 * masks it is asked to put first at once (prioritize), and the others later (unpack).
 */
class PrioritizedWork(private val paths: StartupConfig) {

    fun prioritize(names: List<String>): List<ArEffect> = names.mapNotNull { unpack(it) }

    /** prioritize under the name the cloud effects repository (BackendEffectsRepository) calls it. */
    fun loadPrioritized(names: List<String>): List<ArEffect> = prioritize(names)

    /**
     * The mask of that asset name, unpacked unless its folder is there already; null when the assets hold no such
     * mask or its archive can't be read. Its id is its place among the assets' masks, which stays as long as they do.
     */
    @Synchronized
    fun unpack(name: String): ArEffect? {
        val index = paths.assets.list(ASSETS_PATH)?.indexOf(name) ?: -1
        if (index == -1) return null
        val folder = File(paths.effectsDir, name.substringBeforeLast('.'))
        try {
            if (folder.list().isNullOrEmpty()) {
                folder.mkdirs()
                val archive = File(folder, name)
                paths.assets.open("$ASSETS_PATH/$name").use { input ->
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

    private companion object {
        const val TAG = "EffectsRepository"
        const val ASSETS_PATH = "bnb-resources/effects"
    }
}
