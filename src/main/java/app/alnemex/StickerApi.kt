/*
 * Declares the suspend Retrofit endpoints for sticker search, trending stickers and lookup by id,
 * each answering with a StickerResponse, plus a raw file download. Relative paths resolve against
 * the base URL of the Retrofit instance.
 */
package app.alnemex

import com.fenriro.sdk.veui.data.stickers.StickerResponse
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url
import okhttp3.ResponseBody

/**
 * High level interface to make request to API.
 */
interface StickerApi {

    /**
     * offset and limit page through the matches, and rating filters which results come back.
     */
    @GET("stickers/search")
    suspend fun searchStickers(
        @Query("q") query: String,
        @Query("offset") offset: Int,
        @Query("rating") rating: String,
        @Query("limit") limit: Int,
    ): StickerResponse

    /**
     * ids goes out as one string value, so several ids must be joined before the call.
     */
    @GET("gifs")
    suspend fun getGifsByIds(
        @Query("rating") rating: String,
        @Query("ids") ids: String,
    ): StickerResponse

    /**
     * Takes the same paging and rating parameters as the search, but without a query.
     */
    @GET("stickers/trending")
    suspend fun getTrendingStickers(
        @Query("offset") offset: Int,
        @Query("rating") rating: String,
        @Query("limit") limit: Int,
    ): StickerResponse

    /**
     * Download file from API
     */
    @GET
    suspend fun downloadFile(@Url fileUrl: String): ResponseBody
}
