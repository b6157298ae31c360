/*
 * Declares the Retrofit endpoints used by the loaders: four POST calls whose bodies are the
 * request parameter objects, resolved against the service's base URL, and one streaming GET for
 * downloading a file.
 */
package app.captions

import com.fenriro.sdk.garnerex.mubert.GetPATRequest
import com.fenriro.sdk.garnerex.mubert.GetPlayMusicRequestParams
import com.fenriro.sdk.garnerex.mubert.GetPlayMusicResponse
import com.fenriro.sdk.garnerex.mubert.RequestTrackRequestParams
import com.fenriro.sdk.garnerex.mubert.RequestTrackResponse
import com.fenriro.sdk.garnerex.mubert.TrackStatusRequestParams
import com.fenriro.sdk.garnerex.mubert.TrackStatusResponse

import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Streaming
import retrofit2.http.Url

interface MubertApi {

	/**
	 * Each call suspends until the response is parsed into the declared type.
	 */
	@POST("GetServiceAccess")
	suspend fun getServiceAccess(@Body requestParams: GetPATRequest.GetPatRequestParams): GetPATRequest.GetPatResponse

	@POST("GetPlayMusic")
	suspend fun getPlayMusic(@Body requestParams: GetPlayMusicRequestParams): GetPlayMusicResponse

	@POST("RequestTrack")
	suspend fun requestTrack(@Body requestParams: RequestTrackRequestParams): RequestTrackResponse

	@POST("TrackStatus")
	suspend fun getTrackStatus(@Body requestParams: TrackStatusRequestParams): TrackStatusResponse

	@Streaming
	@GET
	suspend fun downloadFile(@Url fileUrl: String): ResponseBody
}
