package app.prirenix

import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * Retrofit API interface for downloading audio tracks.
 */
interface AudioDownloadApi {

    /**
     * Streaming hands back the body unbuffered, so large tracks are read incrementally.
     */
    @Streaming
    @GET
    suspend fun fetchUrl(@Url url: String): ResponseBody
}
