package app.store

import com.fenriro.sdk.veui.data.templates.TemplatesResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.Headers

/**
 * Retrofit service for loading template categories and the static response file.
 */
interface TemplatesApi {

    /**
     * Call to get categories.
     * @param bearer: value of the Authorization header
     */
    @GET("categories")
    suspend fun loadCategories(
        @Header("Authorization") bearer: String
    ): Response<TemplatesResponse>

    /**
     * Call to load the static response.json file, bypassing the cache
     */
    @Headers(
        "Cache-control: no-cache"
    )
    /**
     * The leading slash makes Retrofit resolve this from the base URL's host root, dropping any
     * path.
     */
    @GET("/response.json")
    suspend fun loadResponse(
        @HeaderMap headers: Map<String, String>,
    ): TemplatesResponse
}
