/*
 * Declares the Retrofit calls of a job-based captions flow: create a job, PUT the video, then GET
 * the result. Each call takes its full URL through @Url, and because each returns Response, HTTP
 * error statuses come back in the Response rather than as exceptions.
 */
package app.captions3

import com.fenriro.sdk.veui.data.captions.CaptionsCreateJobRequest
import com.fenriro.sdk.veui.data.captions.CaptionsCreateJobResponse
import com.fenriro.sdk.veui.data.captions.CaptionsResultResponse
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Url

interface CaptionsJobApi {

	@POST
	suspend fun createJob(
		@Url baseUrl: String,
		@Header("X-API-Key") apiKey: String,
		@Body request: CaptionsCreateJobRequest
	) : Response<CaptionsCreateJobResponse>


	@PUT
	suspend fun uploadVideo(
		@Url baseUrl: String,
		@Body body: RequestBody
	) : Response<Void>


	@GET
	suspend fun getResult(
		@Url baseUrl: String,
		@Header("X-API-Key") apiKey: String
	) : Response<CaptionsResultResponse>


}
