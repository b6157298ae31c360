/*
 * Retrofit endpoints for the music service: one parses response.json into a FenriroMusicResponse,
 * and the other streams a file from an absolute URL.
 */
package app.injection

import com.fenriro.sdk.garnerex.api.FenriroMusicResponse
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.Streaming
import retrofit2.http.Url

interface MusicApi {

    /**
     * Allows a cached copy of the catalogue up to a day old, since 86400 seconds is 24 hours.
     */
    @Headers("Cache-Control: max-age=86400")
    @GET("/response.json")
    suspend fun fetchMusicResponse(
        @HeaderMap headers:Map<String,String>
    )
            : FenriroMusicResponse?

    @Streaming
    @GET
    suspend fun downloadFile(
        @Url fileUrl: String,
        @HeaderMap headers: Map<String, String>
    ): ResponseBody?
}
