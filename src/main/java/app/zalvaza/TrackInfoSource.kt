/*
 * Turns a track identifier into an AutoCutTrackInfo from one of two sources, fixed at
 * construction: the song API reached through NetworkComponents (type 0) or a ContentLoader's
 * loaded item page (type 1). Each resolve first checks the license flag that matches the source
 * with isAvailable. Failures come back as null, not as exceptions. The format method reduces a
 * track URI to the identifier that this source expects.
 */
package app.zalvaza

import android.net.Uri
import android.os.SystemClock
import android.util.Log
import app.autocut.AutoCutTrackInfo
import app.autocut.Resolver
import app.browser.DataSuccess
import app.browser.ItemsPage
import app.callback.LicenseController
import app.injection.ContentLoader

/**
 * [type] 0 resolves tracks through the Zalvaza API, any other value through the music library loader.
 */
class TrackInfoSource private constructor(
    @JvmField val type: Int,
    @JvmField val holder: Any
) : Resolver {

    /**
     * Resolves through the Zalvaza API (type 0).
     */
    constructor(apiProvider: NetworkComponents) : this(
        0,
        apiProvider
    )

    /**
     * Resolves from the ContentLoader's item page (type 1).
     */
    constructor(clips: ContentLoader) : this(
        1,
        clips
    )

    /**
     * A missing license gives false for both sources, because the safe call yields null and null
     * is not equal to true.
     */
    override fun isAvailable(): Boolean {
        val license = LicenseController.license
        return when (type) {
            0 -> license?.supportsZalvaza == true
            else -> license?.supportsFeedFM == true
        }
    }

    /**
     * The interface's resolve, which Java declares in its suspend form (with a Continuation).
     */
    override suspend fun resolve(query: String): Any? = resolveAsync(query)

    private suspend fun resolveAsync(track: String): AutoCutTrackInfo? {
        return when (type) {
            0 -> resolveZalvaza(
                track
            )

            else -> resolveLibraryTrack(
                track
            )
        }
    }

    /**
     * For type 0 this returns the path segment right after "audio_file". For example,
     * "/x/audio_file/abc/mp3" gives "abc". If that segment is missing, or parsing throws, the
     * result is an empty string. Other types return the URI unchanged.
     */
    override fun format(uri: String, track: String): String = when (type) {
        0 -> try {
            val segments = Uri.parse(uri).pathSegments
            val id = segments.indexOf("audio_file")
            if (id >= 0 && id + 1 < segments.size) {
                segments[id + 1]
            } else ""
        } catch (e: Throwable) {
            ""
        }
        else -> {
            uri
        }
    }

    /**
     * Every failure, including a license without Zalvaza support, yields null instead of an
     * exception.
     */
    private suspend fun resolveZalvaza(id: String): AutoCutTrackInfo? {
        if (!isAvailable()) {
            Log.e(TAG, "!!! THE LICENSE DOES NOT SUPPORT ZALVAZA FOR AI CLIPPING !!!", null)
            return null
        }
        SystemClock.elapsedRealtime()
        return try {
            Log.d(TAG, "Loading track info = $id")
            // The cast relies on the constructor pairing type 0 with NetworkComponents. A mismatch
            // throws inside the try, so the method returns null.
            val api = (holder as NetworkComponents).service
            val response = api.getSong(id)
            // Only the first entry of each type in included is used. If an entry is absent, the
            // fields taken from it stay null.
            val artist = response.included.firstOrNull { it.type == "artists" }
            val track = response.included.firstOrNull { it.type == "audio_files" }
            // The API duration is in seconds and is converted to milliseconds, truncating. For
            // example, 183.5 becomes 183500. A missing audio file gives 0.
            AutoCutTrackInfo(
                name = response.data.attributes.title,
                artist = artist?.attributes?.name,
                image = artist?.attributes?.image,
                track = track?.attributes?.versions?.mp3,
                duration = ((track?.attributes?.duration ?: 0.0) * 1000).toLong()
            )
        } catch (e: Throwable) {
            Log.w(TAG, "Cannot get track info = $id", e)
            null
        }
    }

    private suspend fun resolveLibraryTrack(id: String): AutoCutTrackInfo? {
        if (!isAvailable()) {
            Log.e(TAG_FALLBACK, "!!! THE LICENSE DOES NOT SUPPORT CONTOSO MUSIC FOR AI CLIPPING !!!", null)
            return null
        }
        SystemClock.elapsedRealtime()
        val provider = holder as ContentLoader
        val content = provider.loadContent()
        // Any result other than DataSuccess returns null without logging.
        return if (content is DataSuccess) {
            try {
                // The page cast is inside the try, so a different page type is logged and gives
                // null.
                val tracks = (content.data as ItemsPage).tracks
                // The id must match exactly. With duplicate ids, the first track wins. durationMs
                // is already in milliseconds, so it passes through unconverted.
                val track = tracks.firstOrNull { it.id == id }
                if (track != null) {
                    AutoCutTrackInfo(
                        name = track.title,
                        artist = track.subtitle,
                        image = track.imageUrl,
                        track = track.uri.toString(),
                        duration = track.durationMs
                    )
                } else {
                    Log.w(
                        TAG_FALLBACK,
                        "Cannot find track by id = $id",
                        null
                    )
                    null
                }
            } catch (t: Throwable) {
                Log.w(
                    TAG_FALLBACK,
                    "Cannot get track info = $id",
                    t
                )
                null
            }
        } else {
            null
        }
    }

    companion object {
        private const val TAG = "PrireNixZalvaza"
        private const val TAG_FALLBACK = "PrireNixContosoMusic"
    }
}
