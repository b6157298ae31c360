/*
 * Builds the photo editor's lists of backdrop, foreground, makeup and filter effects. Each getter
 * scans one folder of the current effect storage source on the IO dispatcher into a map keyed by
 * lowercased name. It then reads app_content_config.json from the same source and keeps only the
 * effects named in the matching array, in the config's order. The storage source comes from
 * sourceHelper.effectSource. Both the folder scan and readFileText switch on it, so files and
 * config always come from one place.
 */
package app.mellerel

import android.content.Context
import android.content.res.AssetManager
import android.util.Log
import app.storage.PhotoEffectStorage
import app.mirefen.EditorCategory
import app.mirefen.EffectCategory
import app.mirefen.PhotoEditorActionEffect
import app.storage.SharedStorageSource
import app.util4.CoreUtils.Companion.getResourceId
import com.circliva.circliva.R
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.Locale
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class EffectFeaturesProvider(
    val context: Context,
    private val sourceHelper: PhotoEffectStorage,
) {
    /**
     * The dispatcher used for the folder scans in the getters.
     */
    internal val coroutineContext: CoroutineDispatcher = Dispatchers.IO

    /** The asset folders that EffectsLoader lists (beautyeffect_backdrops, _foregrounds, _makeups, _luts). */
    val assetProvider = AssetFolders(context.assets)

    /** getStringArray(folder) gives the path of each asset in the folder ("folder/name"). */
    class AssetFolders(private val assets: AssetManager) {
        // Returns null when the asset manager gives no listing for the folder.
        fun getStringArray(folder: String): Array<String>? = assets.list(folder)?.map { "$folder/$it" }?.toTypedArray()
    }

    /**
     * When readFileText fails it returns "", and JSONObject("") throws JSONException, so a missing
     * or unreadable config ends up as null here.
     */
    private fun loadContentConfig(): JSONObject? {
        return try {
            JSONObject(readFileText("app_content_config.json"))
        } catch (_: JSONException) {
            null
        }
    }

    /**
     * Looks up drawable "ic_lips_" plus the lowercased name, e.g. "Nude" becomes ic_lips_nude, and
     * gives 0 when no such resource exists.
     */
    fun getIconResId(name: String): Int {
        val lower = name.lowercase(Locale.ROOT)
        val id = context.getResourceId("ic_lips_$lower", "drawable") ?: 0
        return id
    }

    /**
     * The Blur entry is always first, even when the config or the folder scan gives nothing.
     */
    suspend fun getBackdrops(): List<PhotoEditorActionEffect> {
        val list = mutableListOf(
            PhotoEditorActionEffect(
                "Background/Blur",
                R.string.effects_backdrop_blur,
                EffectCategory.EFFECTS,
                EditorCategory.BACKDROP,
                "Blur",
                R.drawable.ic_pe_backdrop_blur,
                jsCallString = "Background.blur(0.6)"
            )
        )

        val map = mutableMapOf<String, PhotoEditorActionEffect>()
        withContext(coroutineContext) {
            export("Beauty/bg/", map)
        }

        // With no config or no "backdrops" array, nothing is added beyond Blur.
        val backdrops = loadContentConfig()?.optJSONArray("backdrops")
        addMatchingEffects(map, backdrops, list)
        return list
    }

    suspend fun getForegrounds(): List<PhotoEditorActionEffect> {
        val map = mutableMapOf<String, PhotoEditorActionEffect>()
        withContext(coroutineContext) {
            export("Beauty/fgMasks/", map)
        }

        val foregrounds = loadContentConfig()?.optJSONArray("foregrounds")
        val list = mutableListOf<PhotoEditorActionEffect>()
        addMatchingEffects(map, foregrounds, list)
        return list
    }

    suspend fun getMakeups(): List<PhotoEditorActionEffect> {
        val map = mutableMapOf<String, PhotoEditorActionEffect>()
        withContext(coroutineContext) {
            export("Beauty/mu/", map)
        }

        val makeups = loadContentConfig()?.optJSONArray("makeups")
        val list = mutableListOf<PhotoEditorActionEffect>()
        addMatchingEffects(map, makeups, list)
        return list
    }

    suspend fun getFilters(): List<PhotoEditorActionEffect> {
        val map = mutableMapOf<String, PhotoEditorActionEffect>()
        withContext(coroutineContext) {
            export("Beauty/lut/", map)
        }

        val filters = loadContentConfig()?.optJSONArray("filters")
        val list = mutableListOf<PhotoEditorActionEffect>()
        addMatchingEffects(map, filters, list)
        return list
    }

    /**
     * Returns "" whenever the stream cannot be opened or read, and a warning is logged in both
     * cases.
     */
    fun readFileText(fileName: String): String {
        val inputStream = try {
            // The cast reads the lazy value, so the first call here may create the storage source.
            when ((sourceHelper.effectSource as Lazy<*>).value as SharedStorageSource) {
                SharedStorageSource.BUILT_IN -> sourceHelper.context.assets.open("bnb-resources/photo_editor/Beauty/$fileName")
                SharedStorageSource.CACHE -> FileInputStream(File(sourceHelper.cacheEffectDir, fileName))
                SharedStorageSource.FILES -> FileInputStream(File(sourceHelper.filesEffectDir, fileName))
                // The PRIMARY source has no stream and takes the "stream is empty" path below.
                SharedStorageSource.PRIMARY -> null
            }
        } catch (_: IOException) {
            null
        }

        if (inputStream == null) {
            Log.w("EffectFeaturesProvider", "Cannot read file: stream is empty")
            return ""
        }

        return try {
            // The buffer is sized by available() and filled with a single read, then decoded as
            // UTF-8.
            val bytes = ByteArray(inputStream.available())
            inputStream.read(bytes)
            inputStream.close()
            String(bytes, charset("UTF-8"))
        } catch (_: IOException) {
            Log.w("EffectFeaturesProvider", "Error getting effects JSON")
            ""
        }
    }

    /**
     * Appends to list, in array order, one copy of each found effect whose config name matches. A
     * name that appears twice in the config is added twice, and names with no matching effect are
     * dropped.
     */
    private fun addMatchingEffects(
        map: Map<String, PhotoEditorActionEffect>,
        array: JSONArray?,
        list: MutableList<PhotoEditorActionEffect>,
    ) {
        val length = array?.length() ?: return
        for (i in 0 until length) {
            val string = array.getString(i)
            // Spaces are removed and the text is lowercased, so "Night Sky" becomes "nightsky",
            // the same key the loader makes from a "NightSky.zip" entry.
            val key = string.replace(" ", "").lowercase(Locale.ROOT)

            map[key]?.let {
                // The copy shows the config's spelling as its name, while the stored entry is left
                // as it was.
                list.add(it.copy(name = string))
            }
        }
    }

    /**
     * Scans folderPath in the current storage source and builds one effect per entry, keyed by its
     * lowercased name with ".zip" removed. Every entry gets resource id 0 and
     * EditorCategory.BACKDROP.
     */
    private inner class MelleRelLoader(
        private val effectType: EffectCategory,
        private val folderPath: String,
    ) {
        operator fun invoke(): Map<String, PhotoEditorActionEffect> {
            val map = mutableMapOf<String, PhotoEditorActionEffect>()
            when ((sourceHelper.effectSource as Lazy<*>).value as SharedStorageSource) {
                SharedStorageSource.BUILT_IN -> {
                    // Built-in effects are listed from the packaged assets. A null listing adds
                    // nothing.
                    context.assets.list("bnb-resources/photo_editor/$folderPath")?.forEach { fileName ->
                        val key = fileName.replace(".zip", "").lowercase(Locale.ROOT)
                        map[key] = PhotoEditorActionEffect(
                            "$folderPath/$fileName",
                            0,
                            effectType,
                            EditorCategory.BACKDROP,
                            key,
                            getIconResId(key)
                        )
                    }
                }
                // The PRIMARY source yields an empty map.
                SharedStorageSource.PRIMARY -> Unit
                SharedStorageSource.CACHE -> {
                    filesDir(sourceHelper.cacheEffectDir, map)
                }
                SharedStorageSource.FILES -> {
                    filesDir(sourceHelper.filesEffectDir, map)
                }
            }
            return map
        }

        /**
         * Only top-level entries that are directories produce an effect, because walking a plain
         * file visits just that file. Nested directories are visited too, but they write the same
         * key with the same value again.
         */
        private fun filesDir(file: File, map: MutableMap<String, PhotoEditorActionEffect>) {
            val filesDir = File(file, folderPath)
            if (filesDir.isDirectory) {
                filesDir.list()?.forEach { entryName ->
                    File(filesDir, entryName).walkTopDown().forEach { child ->
                        if (child.isDirectory) {
                            // The key and path come from the top-level entry, not from the
                            // directory being visited.
                            val dirName: String = entryName
                            val key = dirName.replace(".zip", "").lowercase(Locale.ROOT)
                            val path = "$folderPath/$dirName"

                            map[key] = PhotoEditorActionEffect(
                                path,
                                0,
                                effectType,
                                EditorCategory.BACKDROP,
                                key,
                                getIconResId(key)
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies everything the loader finds into map, so a key already in map is replaced. Every
     * effect built here is tagged EffectCategory.EFFECTS, whatever the folder.
     */
    private suspend fun export(path: String, map: MutableMap<String, PhotoEditorActionEffect>) {
        MelleRelLoader(EffectCategory.EFFECTS, path)().forEach { (t, u) ->
            map[t] = u
        }
    }
}
