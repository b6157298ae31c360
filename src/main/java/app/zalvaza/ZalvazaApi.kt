package app.zalvaza

import com.fenriro.sdk.garnerex.zalvaza.ZalvazaPlaylistsResponse
import com.fenriro.sdk.garnerex.zalvaza.ZalvazaResponse
import com.fenriro.sdk.garnerex.zalvaza.ZalvazaSongsResponse
import com.fenriro.sdk.garnerex.zalvaza.ZalvazaTagsResponse
import retrofit2.http.GET as f_2
import retrofit2.http.Path as s_2
import retrofit2.http.Query as t_2
import retrofit2.http.QueryMap as u_2
import retrofit2.http.Streaming as w_2
import retrofit2.http.Url as y_2
import okhttp3.ResponseBody as n0_2

/**
 * Every listing call selects its page with page[number] and page[size].
 */
interface ZalvazaApi {

    @f_2("/v1/playlists")
    suspend fun getPlaylists(
        @t_2("page[number]") pageNumber: Int,
        @t_2("page[size]") pageSize: Int
    ): ZalvazaPlaylistsResponse

    /**
     * The include list is part of the path string, so it is sent together with the paging
     * parameters.
     */
    @f_2("v1/playlists/{Id}?include=songs.audio_files,songs.artists")
    suspend fun getPlaylist(
        @s_2("Id") playlistId: String,
        @t_2("page[number]") pageNumber: Int,
        @t_2("page[size]") pageSize: Int
    ): n0_2

    /**
     * TrackInfoSource reads data.attributes and the included artists and audio_files from this
     * response.
     */
    @f_2("v1/songs/{song_id}")
    suspend fun getSong(
        @s_2("song_id") songId: String
    ): ZalvazaSongsResponse

    @f_2("/v1/songs?include=songs.audio_files")
    suspend fun getSongs(
        @t_2("page[number]") pageNumber: Int,
        @t_2("page[size]") pageSize: Int
    ): ZalvazaResponse

    @f_2("v1/songs")
    suspend fun getFilteredSongs(
        @u_2(encoded = true) filter: Map<String, String>,
        @t_2("page[number]") pageNumber: Int,
        @t_2("page[size]") pageSize: Int
    ): ZalvazaResponse

    /**
     * The search text goes in filter[q]; paging works as in the other listing calls.
     */
    @f_2("/v1/songs?")
    suspend fun searchSongs(
        @t_2("filter[q]", encoded = true) query: String,
        @t_2("page[number]") pageNumber: Int,
        @t_2("page[size]") pageSize: Int
    ): ZalvazaResponse

    @f_2("v1/tags")
    suspend fun getTags(
        @t_2("filter[category]") category: String,
        @t_2("page[number]") pageNumber: Int,
        @t_2("page[size]") pageSize: Int
    ): ZalvazaTagsResponse

    /**
     * There is no fixed path: fileUrl supplies the full address at call time, and the raw n0_2 is
     * returned unparsed.
     */
    @w_2
    @f_2
    suspend fun downloadFile(@y_2 fileUrl: String): n0_2
}
