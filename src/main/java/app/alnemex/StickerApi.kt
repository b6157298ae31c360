package app.alnemex

import com.fenriro.sdk.veui.data.stickers.StickerResponse
import retrofit2.http.GET as f_2
import retrofit2.http.Query as t_2
import retrofit2.http.Url as y_2
import okhttp3.ResponseBody as n0_2

/**
 * High level interface to make request to API.
 */
interface StickerApi {

    /**
     * offset and limit page the results: the next page starts at offset + limit, e.g. 0 with limit
     * 25, then 25.
     */
    @f_2("stickers/search")
    suspend fun searchStickers(
        @t_2("q") query: String,
        @t_2("offset") offset: Int,
        @t_2("rating") rating: String,
        @t_2("limit") limit: Int,
    ): StickerResponse

    /**
     * All ids travel in one string, so callers must join several ids into it.
     */
    @f_2("gifs")
    suspend fun getGifsByIds(
        @t_2("rating") rating: String,
        @t_2("ids") ids: String,
    ): StickerResponse

    @f_2("stickers/trending")
    suspend fun getTrendingStickers(
        @t_2("offset") offset: Int,
        @t_2("rating") rating: String,
        @t_2("limit") limit: Int,
    ): StickerResponse

    /**
     * Download file from API
     */
    @f_2
    suspend fun downloadFile(@y_2 fileUrl: String): n0_2
}
