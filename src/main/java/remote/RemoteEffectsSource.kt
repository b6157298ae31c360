package remote

import app.files.FileUtils
import com.fenriro.sdk.arcloud.data.source.model.ArEffect
import com.fenriro.sdk.arcloud.data.source.model.RemoteEffect
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import result.Result
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * The AR effects cloud, as the cloud effects repository (app.effects5.BackendEffectsRepository) uses it: the effects
 * that the cloud at [cloudUrl] (the address in the settings, "arEffectsCloudUrl") lists, and each one's archive,
 * downloaded into [downloadsDir] and unpacked into its own folder in [effectsDir], where the effect player loads it.
 * A downloaded effect keeps its ETag beside its archive's place ("name.etag"), so the repository can tell whether the
 * cloud's entry is the one on the device.
 */
internal class RemoteEffectsSource(
    private val api: EffectsApi,
    private val cloudUrl: Lazy<String>,
    private val effectsDir: File,
    private val downloadsDir: File,
) {
    // The ETag of each archive that the cloud listed last, by its address.
    private val listedETags = ConcurrentHashMap<String, String>()

    /** The effects that the cloud offers now, each named after its archive, its address as uri. */
    suspend fun getNetworkEffects(): Result<List<ArEffect>, Unit> = withContext(Dispatchers.IO) {
        try {
            val url = cloudUrl.value
            check(url.isNotBlank()) { "No AR effects cloud address is set" }
            Result.Success(api.getEffects(url).effects.map { it.toArEffect() })
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    /** The effects downloaded from the cloud that are unpacked on the device, with the ETag each came with. */
    suspend fun getEffectsForZip(): Result<List<ArEffect>, Unit> = withContext(Dispatchers.IO) {
        try {
            val records = downloadsDir.listFiles { file -> file.name.endsWith(ETAG_SUFFIX) }.orEmpty()
            Result.Success(records.sortedBy { it.name }.mapNotNull { record ->
                val name = record.name.removeSuffix(ETAG_SUFFIX)
                val root = rootOf(File(effectsDir, name)) ?: return@mapNotNull null
                ArEffect(
                    id = name.hashCode(),
                    name = name,
                    uri = root.path,
                    preview = File(root, PREVIEW).takeIf { it.exists() }?.path,
                    eTag = record.readText().ifBlank { null },
                )
            })
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    /**
     * The folder of the effect whose archive is at [uri]: the one on the device if it is unpacked already, else the
     * archive downloaded into the downloads folder and unpacked into the effect's folder.
     */
    suspend fun getEffect(uri: String): Result<String, Unit> = withContext(Dispatchers.IO) {
        val name = nameOf(uri)
        val folder = File(effectsDir, name)
        val record = File(downloadsDir, name + ETAG_SUFFIX)
        try {
            rootOf(folder)?.takeIf { record.exists() }?.let { return@withContext Result.Success(it.path) }
            downloadsDir.mkdirs()
            val archive = File(downloadsDir, "$name.zip")
            val eTag = api.download(uri, archive)
            folder.deleteRecursively()
            folder.mkdirs()
            val unpacked = File(folder, archive.name)
            if (!archive.renameTo(unpacked)) {
                archive.copyTo(unpacked, overwrite = true)
                archive.delete()
            }
            FileUtils.unzipFile(unpacked)
            unpacked.delete()
            val root = rootOf(folder) ?: error("The archive of $name holds nothing")
            record.writeText(listedETags[uri] ?: eTag.orEmpty())
            Result.Success(root.path)
        } catch (e: Exception) {
            folder.deleteRecursively()
            Result.Error(e)
        }
    }

    private fun RemoteEffect.toArEffect(): ArEffect {
        listedETags[url] = eTag
        val name = nameOf(url)
        return ArEffect(id = name.hashCode(), name = name, uri = url, preview = preview, eTag = eTag, arType = arType.orEmpty())
    }

    // An archive's name without its extension: ".../effects/Glow.zip?v=2" gives "Glow".
    private fun nameOf(url: String) = url.substringBefore('?').substringAfterLast('/').substringBeforeLast('.')

    // The effect's files: the one folder that its archive holds, or the effect's folder itself; null when empty.
    private fun rootOf(folder: File): File? {
        val files = folder.listFiles()
        if (files.isNullOrEmpty()) return null
        return files.singleOrNull()?.takeIf { it.isDirectory } ?: folder
    }

    private companion object {
        const val ETAG_SUFFIX = ".etag"
        const val PREVIEW = "preview.png"
    }
}
