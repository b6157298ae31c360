/*
 * Declares the suspending Retrofit endpoints for playlists, songs and tags, plus a raw file
 * download. Listing calls page through the page[number] and page[size] query parameters. Most
 * calls are parsed into the SDK response types, but getPlaylist and downloadFile hand back an
 * unparsed ResponseBody.
 */
package app.zalvaza

import com.fenriro.sdk.garnerex.zalvaza.ZalvazaPlaylistsResponse
import com.fenriro.sdk.garnerex.zalvaza.ZalvazaResponse
import com.fenriro.sdk.garnerex.zalvaza.ZalvazaSongsResponse
import com.fenriro.sdk.garnerex.zalvaza.ZalvazaTagsResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Streaming
import retrofit2.http.Url
import okhttp3.ResponseBody

interface ZalvazaApi {

    @GET("/v1/playlists")
    suspend fun getPlaylists(
        @Query("page[number]") pageNumber: Int,
        @Query("page[size]") pageSize: Int
    ): ZalvazaPlaylistsResponse

    /**
     * The include parameter is fixed in the path template. Retrofit appends the paging parameters
     * after it.
     */
    @GET("v1/playlists/{Id}?include=songs.audio_files,songs.artists")
    suspend fun getPlaylist(
        @Path("Id") playlistId: String,
        @Query("page[number]") pageNumber: Int,
        @Query("page[size]") pageSize: Int
    ): ResponseBody

    /**
     * TrackInfoSource reads this response's included list for the "artists" and "audio_files"
     * entries.
     */
    @GET("v1/songs/{song_id}")
    suspend fun getSong(
        @Path("song_id") songId: String
    ): ZalvazaSongsResponse

    @GET("/v1/songs?include=songs.audio_files")
    suspend fun getSongs(
        @Query("page[number]") pageNumber: Int,
        @Query("page[size]") pageSize: Int
    ): ZalvazaResponse

    /**
     * With encoded = true, the map keys and values are sent as given, so they must already be
     * percent-encoded.
     */
    @GET("v1/songs")
    suspend fun getFilteredSongs(
        @QueryMap(encoded = true) filter: Map<String, String>,
        @Query("page[number]") pageNumber: Int,
        @Query("page[size]") pageSize: Int
    ): ZalvazaResponse

    /**
     * The query is inserted without encoding, so the caller must percent-encode reserved
     * characters.
     */
    @GET("/v1/songs?")
    suspend fun searchSongs(
        @Query("filter[q]", encoded = true) query: String,
        @Query("page[number]") pageNumber: Int,
        @Query("page[size]") pageSize: Int
    ): ZalvazaResponse

    @GET("v1/tags")
    suspend fun getTags(
        @Query("filter[category]") category: String,
        @Query("page[number]") pageNumber: Int,
        @Query("page[size]") pageSize: Int
    ): ZalvazaTagsResponse

    /**
     * There is no fixed path: fileUrl supplies the full address at call time, and the raw ResponseBody is
     * returned unparsed.
     */
    @Streaming
    @GET
    suspend fun downloadFile(@Url fileUrl: String): ResponseBody
}
