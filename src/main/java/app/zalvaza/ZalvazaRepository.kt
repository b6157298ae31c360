package app.zalvaza

import android.net.Uri
import app.browser.DataSuccess
import app.browser.ItemsPage
import app.browser.MusicApiBase
import app.browser.PageParams
import app.browser.PaginationParams
import app.captions.TrackDownloader
import app.parcel.route.AspectRequest
import app.parcel.route.AudioSource as AudioTrack
import app.parcel.route.TrackSource
import com.fenriro.sdk.garnerex.zalvaza.ZalvazaItem
import com.fenriro.sdk.garnerex.zalvaza.ZalvazaLinks
import com.fenriro.sdk.garnerex.zalvaza.ZalvazaResponse
import com.fenriro.sdk.garnerex.zalvaza.ZalvazaSongItem
import com.bumptech.glide.CommonHelpers
import com.squareup.moshi.Moshi
import okhttp3.internal.readBomAsCharset
import org.json.JSONObject
import java.net.URLEncoder
import java.util.UUID

/**
 * Music source backed by the Zalvaza API.
 */
class ZalvazaRepository(api: NetworkComponents, fileProvider: TrackDownloader) :
    MusicApiBase(fileProvider) {

    internal val api = api

    override suspend fun getPlaylists(offset: Int) =
        CommonHelpers.runRequest { PlaylistsLoader(this@ZalvazaRepository, offset).load() }

    override fun loadTagsOfType(aspectId: String) = initialState

    override fun loadArtists() = initialState

    override suspend fun loadTags(query: String) =
        CommonHelpers.runRequest { TagsLoader(this@ZalvazaRepository, query).load() }

    /**
     * Link-based pages are loaded exactly like cursor pages.
     */
    override suspend fun loadCatalog(params: PaginationParams) = buildCatalog(params)

    /**
     * loadPlaylistTracks
     *
     * Fetch tracks by playlists and tags
     * @param aspect Playlist to load, its title is used as the tag value
     * @param tag Name of the tag to filter by, or null to load the playlist
     * @param offset Number of the page to load
     */
    override suspend fun loadPlaylistTracks(aspect: AspectRequest, tag: String?, offset: Int) = tag?.let {
        val filter = Uri.encode(aspect.title)
        CommonHelpers.runRequest {
            // The key becomes "filter[tags][<tag>]", and its value is the encoded aspect title.
            // For example, tag "genre" with title "Hip Hop" sends filter[tags][genre]=Hip%20Hop.
            val tag = "filter[tags]".let { "$it[$tag]" }
            val params = mapOf(tag to filter)
            val response = api.service.getFilteredSongs(params, offset, PAGE_CAPACITY)
            val tracks = itemsFromResponse(response)
            val pageNumber = nextPage(offset, response.links)
            val nextPage = if (pageNumber != null) PaginationParams(pageNumber.pageNumber, pageNumber.size) else null
            DataSuccess(
                ItemsPage(tracks, emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), nextPage)
            )
        }
    } ?: CommonHelpers.runRequest {
        // Without a tag, tracks are loaded from the playlist itself
        val response = api.service.getPlaylist(aspect.id, offset, PAGE_CAPACITY)
        val songsMeta = arrayListOf<ZalvazaSongItem>()
        val filesMeta = arrayListOf<ZalvazaItem>()
        val artistsMeta = arrayListOf<ZalvazaItem>()
        // The charset is resolved from the body and its content type before decoding. `use` closes
        // the body source even when reading throws.
        val jsonString = response.source().use { resource ->
            resource.readString(resource.readBomAsCharset(CommonHelpers.charsetOf(response.contentType())))
        }
        val jsonResponse = JSONObject(jsonString)
        // getJSONArray throws JSONException when "included" is absent, so the whole playlist load
        // fails instead of returning an empty page.
        val included = jsonResponse.getJSONArray("included")
        val jsonMapper = Moshi.Builder().build()
        val itemsAdapter = jsonMapper.adapter(ZalvazaItem::class.java)
        val songsAdapter = jsonMapper.adapter(ZalvazaSongItem::class.java)
        // Included entries of any other type are ignored, and entries the adapters cannot map
        // (null) are skipped.
        for (index in 0 until included.length()) {
            val includedJson = included.getJSONObject(index)
            if (includedJson.optString("type") == "audio_files") {
                val item = itemsAdapter.fromJson(includedJson.toString())
                item?.let { filesMeta.add(it) }
            } else if (includedJson.optString("type") == "artists") {
                val item = itemsAdapter.fromJson(includedJson.toString())
                item?.let { artistsMeta.add(it) }
            } else if (includedJson.optString("type") == "songs") {
                val item = songsAdapter.fromJson(includedJson.toString())
                item?.let { songsMeta.add(it) }
            }
        }
        // The playlist path never reports a next page, even though an offset is sent.
        val tracks = buildTracks(filesMeta, artistsMeta, songsMeta)
        DataSuccess(
            ItemsPage(tracks, emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), null)
        )
    }

    /**
     * buildCatalog
     *
     * Fetch songs
     * @param params Parameter to identify offset/limit for sources
     */
    override suspend fun buildCatalog(params: PaginationParams) = CommonHelpers.runRequest {
        val response = api.service.getSongs(params.index, params.count)
        val tracks = itemsFromResponse(response)

        // extract link to the next page of audio clips
        val pageParams = PageParams(params.index, params.count)
        // The next page is counted from the page number derived from the requested offset and
        // limit.
        val nextPage = nextPage(pageParams.pageNumber, response.links)

        DataSuccess(
            ItemsPage(
                tracks,
                emptyList(),
                emptyList(),
                emptyList(),
                emptyList(),
                emptyList(),
                nextPage?.let { PaginationParams(it.pageNumber, it.size) }
            )
        )
    }

    /**
     * searchTracks
     *
     * Request for search songs with loading specific page parameters
     * @param filter Text to search for
     * @param offset Parameter to identify number of page
     */
    override suspend fun searchTracks(filter: String, offset: Int) = CommonHelpers.runRequest {
        // URLEncoder uses form encoding, so "lo fi" becomes "lo+fi". This differs from the
        // Uri.encode used for tag filters, which would give "lo%20fi".
        val tag = URLEncoder.encode(filter, Charsets.UTF_8.name())
        val response = api.service.searchSongs(tag, offset, PAGE_CAPACITY)
        val tracks = itemsFromResponse(response)
        val pageNumber = nextPage(offset, response.links)
        val nextPage = if (pageNumber != null) PaginationParams(pageNumber.pageNumber, pageNumber.size) else null
        DataSuccess(
            ItemsPage(tracks, emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), nextPage)
        )
    }

    /**
     * Returns the next page when the response links to one.
     */
    private fun nextPage(offset: Int, links: ZalvazaLinks): PageParams? {
        val next = links.next
        // A null or empty next link both mean the current page is the last one.
        if (next != null && next.length != 0) {
            // The offset is treated as a page number and advanced by one. The size is always
            // CATALOG_PAGE_CAPACITY, whatever size was requested, so offset 2 with a next link
            // gives PageParams(3, 500).
            return PageParams(offset + 1, CATALOG_PAGE_CAPACITY)
        }
        return null
    }

    /**
     * Splits the included items into audio files and artists and builds the tracks.
     */
    private fun itemsFromResponse(response: ZalvazaResponse): ArrayList<AudioTrack> {
        val songs = response.data
        val files = ArrayList<ZalvazaItem>()
        val artists = ArrayList<ZalvazaItem>()
        // Songs come from response.data. Included items here are only split into files and artists,
        // and every other type is dropped.
        for (item in response.included) {
            if (item.type == "audio_files") {
                files.add(item)
                continue
            }
            if (item.type == "artists") {
                artists.add(item)
            }
        }
        return buildTracks(files, artists, songs)
    }

    /**
     * Joins every audio file with its song and the song's first artist.
     */
    private fun buildTracks(
        files: ArrayList<ZalvazaItem>,
        artists: ArrayList<ZalvazaItem>,
        songs: List<ZalvazaSongItem>
    ): ArrayList<AudioTrack> {
        val tracks = ArrayList<AudioTrack>()
        // One track is produced per audio file. A file with no matching song still yields a track
        // with an empty title.
        for (file in files) {
            val song = songs.firstOrNull { it.id == file.attributes.songId }
            // Only the song's first artist relation is used.
            val relation = song?.relationships?.artists?.data?.firstOrNull()
            val artistId = if (relation != null) relation.id else ""
            val artist = artists.firstOrNull { it.id == artistId }
            val attributes = file.attributes
            val duration = attributes.duration
            val versions = attributes.versions
            // Stable id derived from the audio file id
            val id = UUID.nameUUIDFromBytes(file.id.toByteArray(Charsets.UTF_8)).toString()
            val title = song?.attributes?.title ?: ""
            val uri = Uri.parse(versions?.mp3 ?: "")
            // Multiplying by 1000 converts seconds to milliseconds, so 30 becomes 30000. A missing
            // duration gives 0.
            val durationMs = if (duration != null) (1000 * duration).toLong() else 0L
            val artistName = artist?.attributes?.name
            val artistInfo = artist?.attributes?.image
            // This is the same value as durationMs.
            val fullDurationMs = if (duration != null) (duration * 1000).toLong() else 0L
            val url = if (versions != null) versions.mp3 else ""
            tracks.add(
                AudioTrack(
                    id,
                    title,
                    uri,
                    durationMs,
                    artistName,
                    artistInfo,
                    trackSource = TrackSource.REMOTE,
                    toMs = fullDurationMs,
                    sourceUrl = url,
                    artistId = null,
                    validationResult = null
                )
            )
        }
        return tracks
    }

    private companion object {

        /**
         * Number of songs requested per page
         */
        const val PAGE_CAPACITY = 8

        /**
         * Page size used for the page that follows a response with a next link
         */
        const val CATALOG_PAGE_CAPACITY = 500
    }
}
