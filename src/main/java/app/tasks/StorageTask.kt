package app.tasks

import app.music.BitmapPixels
import app.torridex.SessionFileRepository
import app.util4.CoreUtils.Companion.toJson
import com.fenriro.sdk.veui.data.session.SerializablePrireNixThemes
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

/**
 * Callback for SessionFileRepository.invokeSynchronized; [kind] selects the write. Kind 15 saves the
 * AI clipping themes: it sets "autocutThemes" in the session JSON it is handed, in the key layout
 * that SessionFileRepository.readAutoCutThemes reads back, and rewrites the file. The themes' music
 * effect, which that reader takes from the first "musicOnVideo" entry, is written there when there
 * is one; without it the session's music is left as read.
 */
class StorageTask(
    private val repository: SessionFileRepository,
    private val themes: SerializablePrireNixThemes,
    private val file: File,
    private val kind: Int,
) : (Any?) -> Unit {

    override fun invoke(json: Any?) {
        when (kind) {
            15 -> {
                val sessionJson = json as JSONObject
                val themesJson = JSONArray()
                for (theme in themes.themes) {
                    val effectsJson = JSONArray()
                    theme.effects.forEach { effectsJson.put(it.toJson()) }
                    val sourcesJson = JSONArray()
                    theme.videos.forEach { sourcesJson.put(JSONObject(it.toMap())) }
                    themesJson.put(
                        JSONObject()
                            .put("trackId", theme.trackId)
                            .put("trackName", theme.trackName)
                            .put("trackArtist", theme.trackArtist)
                            .put("trackUrl", theme.trackUrl)
                            .put("trackCoverUrl", theme.trackCoverUrl)
                            .put("trackStart", theme.trackStart)
                            .put("trackEnd", theme.trackEnd)
                            .put("trackDuration", theme.trackDuration)
                            .put("subtitle", theme.subtitle)
                            .put("effects", effectsJson)
                            .put("sources", sourcesJson)
                    )
                }
                sessionJson.put(
                    "autocutThemes",
                    JSONObject().put("selectedIndex", themes.selectedThemeIndex).put("themes", themesJson)
                )
                themes.musicEffect?.let { sessionJson.put("musicOnVideo", JSONArray().put(BitmapPixels.toJson(it))) }
                SessionFileRepository.writeJsonFile(file, sessionJson)
            }
            else -> throw IllegalArgumentException("StorageTask kind $kind")
        }
    }
}
