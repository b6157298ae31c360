/*
 * Declares two Retrofit calls: uploadMedia PUTs the media as video/mp4, with its language in a
 * header and the API key as query "key", and getUpload fetches the upload's response.
 */
package app.captions3

import com.fenriro.sdk.veui.data.captions.CaptionsApiResponse
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.PUT
import retrofit2.http.Query
import retrofit2.http.Url

interface CaptionsUploadApi {

	@Headers("Content-Type: video/mp4")
	@PUT
	suspend fun uploadMedia(
		@Url baseUrl: String,
		@Header("Content-Language") languageCode: String,
		@Query("key") apiKey: String,
		@Body body: RequestBody
	): Response<Void>

	/**
	 * Here the query name "key" carries the location, while the API key goes under "api_key".
	 */
	@GET
	suspend fun getUpload(
		@Url baseUrl: String,
		@Query("api_key") apiKey: String,
		@Query("key") location: String,
		@Query("keep_alive") keepAlive: String
	): Response<CaptionsApiResponse>

}
