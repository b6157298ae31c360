/*
 * Sends an audio file to a captions service and later fetches its transcription, in two variants:
 * V1 posts the file in one request, while V2 first creates a job and then uploads to the URL that
 * job returns. Every method reads its setup from the shared CaptionsManager: a lazily built
 * service instance, apiKey as the upload base URL, apiSecret as the transcribe URL or URL format,
 * and service?.apiKey as the auth token, sent as an empty string when absent. A successful upload
 * yields LocationSuccess holding a key, which is the V1 transcribe id header or the V2 job id.
 * That key is what the same version's transcribe method takes, so upload runs before transcribe
 * with the matching version.
 */
package app.captions3

import android.os.SystemClock
import android.util.Log
import app.speech.CaptionsLanguage
import com.fenriro.sdk.veui.data.captions.CaptionsCreateJobRequest
import retrofit2.HttpException
import java.io.File
import java.net.ConnectException
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.IOException

/**
 * Each upload method returns STOPPED only for connectivity failures and RESUMED for setup or other
 * failures; each transcribe method reports its outcome as an ApiResult.
 */
class CaptionsLoader(val client: CaptionsManager) {

    /** The service settings: the credentials and the API config (CaptionsManager.service). */
    val settings get() = client

    /** The API's state as the captions processor reads it (isEnabled): the service settings, enabled once a config is set. */
    val state get() = client

    /**
     * The upload task's two ways (CaptionsSuspendTask's uploadAudio, by settings.resumableUpload): the V2 service's
     * job upload, and the V1 service's single upload, as transcribe picks V2 or V1 by the same setting.
     */
    suspend fun uploadResumable(source: File, lang: CaptionsLanguage, uploadKey: String) = uploadAudioV2(source, lang, uploadKey)

    suspend fun uploadSimple(source: File, lang: CaptionsLanguage, uploadKey: String) = uploadAudioV1(source, lang, uploadKey)

    suspend fun uploadAudioV1(
        source: File,
        lang: CaptionsLanguage,
        uploadKey: String
    ): LocationState {
        // The lazy service is cast to the V1 interface; a null value means the API was not set up,
        // which is treated as a setup failure rather than a connectivity one.
        val captionsService = client.captionsServiceLazy.value as CaptionsUploadApi?
        if (captionsService == null) {
            Log.w("CaptionsLoaderV1", "Cannot upload file: API is not initialized", null)
            return TranscribeEvent.RESUMED
        }

        // Step 1 : get upload link
        val uploadUrl = client.apiKey ?: ""
        // The base URL comes from client.apiKey; null and empty are handled alike, because null
        // becomes an empty string on the line above.
        if (uploadUrl.isEmpty()) {
            Log.w("CaptionsLoaderV1", "Cannot upload file: Url is not set", null)
            return TranscribeEvent.RESUMED
        }

        Log.d("CaptionsLoaderV1", "Upload to = $uploadUrl, source = $source, key = $uploadKey")

        try {
            val apiUrlFileName = source.name
            // The file name is appended to the base, so base "B" and file "a.m4a" give "B/a.m4a";
            // the language code is sent alongside, and the whole file is the request body.
            val mediaUrl = "$uploadUrl/$apiUrlFileName"
            val apiLng = lang.code
            val apiFileBody = source.asRequestBody()

            val authToken = client.service?.apiKey ?: ""
            val uploadResult = captionsService.uploadMedia(mediaUrl, apiLng, authToken, apiFileBody)

            val headers = uploadResult.headers()
            // The transcribe id is taken only from this response header, so a 2xx response without
            // it still counts as a failure and yields RESUMED.
            val transcribeId = headers["x-transcribe-id"]

            return when {
                uploadResult.isSuccessful && transcribeId != null -> {
                    LocationSuccess(transcribeId)
                }

                else -> {
                    Log.d("CaptionsLoaderV1", "Upload failed. Code = ${uploadResult.code()}")
                    TranscribeEvent.RESUMED
                }
            }
        } catch (e: IOException) {
            Log.w("CaptionsLoaderV1", "Cannot upload audio file: no internet", e)
            return TranscribeEvent.STOPPED
        } catch (e: ConnectException) {
            Log.w("CaptionsLoaderV1", "Cannot upload audio file: no connection", e)
            return TranscribeEvent.STOPPED
        } catch (e: Throwable) {
            Log.w("CaptionsLoaderV1", "Cannot upload audio file", e)
            return TranscribeEvent.RESUMED
        }
    }
    suspend fun transcribeV1(
        key: String
    ): ApiResult {
        var state: ApiResult = TranscribeError.NO_INTERNET_CONNECTION

        val captionsService = client.captionsServiceLazy.value as CaptionsUploadApi?
        if (captionsService == null) {
            Log.w("CaptionsLoaderV1", "Cannot transcribe : API is not initialized", null)
            return FailureState(IllegalStateException("Captions API is not initialized"))
        }

        // For V1, apiSecret is used as the full transcribe URL, and the key is passed as a
        // separate argument instead of being placed into the URL as transcribeV2 does.
        val transcribeUrl = client.apiSecret ?: ""
        if (transcribeUrl.isEmpty()) {
            Log.w("CaptionsLoaderV1", "Cannot transcribe: url is not set", null)
            return FailureState(IllegalStateException("Transcribe API url is not set"))
        }

        // The timer starts before the request and is read after all catch blocks, so the logged
        // duration also covers calls that failed.
        val startTime = SystemClock.elapsedRealtime()
        try {
            val authToken = client.service?.apiKey ?: ""
            val transcribeResult =
                captionsService.getUpload(transcribeUrl, authToken, key, "1")

            when {
                // 204 is checked first because such a response carries no body; otherwise it would
                // fall through to the "Unknown state!" failure.
                transcribeResult.code() == 204 -> {
                    state = TranscribeError.NO_CONTENT
                }

                else -> {
                    // Any other code uses the body when one is present; Retrofit gives a null body
                    // for non-2xx responses, so those become a FailureState rather than NOT_FOUND.
                    state = transcribeResult.body()?.let { ApiResponseSuccess(it) }
                        ?: FailureState(IllegalStateException("Unknown state!"))
                }
            }
        } catch (e: HttpException) {
            // Only 204 and 404 get dedicated results when an HttpException is thrown; every other
            // code keeps the exception inside a FailureState.
            state = when (e.code()) {
                204 -> TranscribeError.NO_CONTENT
                404 -> TranscribeError.NOT_FOUND
                else -> FailureState(e)
            }
        } catch (e: IOException) {
            state = TranscribeError.NO_INTERNET_CONNECTION
        } catch (e: ConnectException) {
            state = TranscribeError.NO_INTERNET_CONNECTION
        } catch (e: Exception) {
            state = FailureState(e)
        }
        val duration = SystemClock.elapsedRealtime() - startTime

        Log.d("CaptionsLoaderV1", "Transcribe exec time = $duration,  result = $state")

        return state
    }

    suspend fun uploadAudioV2(
        file: File,
        lang: CaptionsLanguage,
        key: String
    ): LocationState {
        // V2 uses a separate lazy service, the job API, but reads the same apiKey base URL and the
        // same auth token as V1.
        val api = client.transcribeServiceLazy.value as CaptionsJobApi?
        if (api == null) {
            Log.w("CaptionsLoaderV2", "Cannot upload file : API is not initialized", null)
            return TranscribeEvent.RESUMED
        }

        val url = client.apiKey ?: ""
        if (url.isEmpty()) {
            Log.w("CaptionsLoaderV2", "Cannot upload file: url is not set", null)
            return TranscribeEvent.RESUMED
        }

        // Size and last-modified time are read only for the log line below; for a missing file,
        // File.length and lastModified return 0 instead of throwing.
        val size = file.length()
        val modified = file.lastModified()
        Log.d(
            "CaptionsLoaderV2", StringBuilder().run {
                append("Upload to = ")
                append(url)
                append(", source = ")
                append(file)
                append(", size =")
                append(size)
                append(", modified = ")
                append(modified)
                append(" key = ")
                append(key)
            }.toString()
        )
        try {
            val fileName = file.name
            // The content type is fixed to audio/m4a for every file, and together with the file
            // name and language code it forms the job request.
            val ext = "audio/m4a"
            val lng = lang.code
            val createRequest = CaptionsCreateJobRequest(fileName, ext, lng)
            val authToken = client.service?.apiKey ?: ""
            val createResult = api.createJob(url, authToken, createRequest)

            val code = createResult.code()
            if (!createResult.isSuccessful) {
                // 402 and 403 are logged at error level while other codes are logged as warnings,
                // but every non-2xx create response returns RESUMED alike.
                when (code) {
                    402 -> Log.e(
                        "CaptionsLoaderV2",
                        "!!! NO BALANCE ON THIS ACCOUNT !!!",
                        null
                    )

                    403 -> Log.e(
                        "CaptionsLoaderV2", "!!! THE ACCOUNT IS DEACTIVATED !!!", null
                    )

                    else -> Log.w("CaptionsLoaderV2", "Cannot create job! Code = $code", null)
                }
                return TranscribeEvent.RESUMED
            }

            // The job's upload URL comes from the create response; a missing body or an empty URL
            // stops the upload here, before any file data is sent.
            val uploadUrl = createResult.body()?.uploadUrl
            if (uploadUrl.isNullOrEmpty()) {
                Log.w("CaptionsLoaderV2", "Upload url is invalid: null or empty!", null)
                return TranscribeEvent.RESUMED
            }

            val apiFileBody = file.asRequestBody()
            // The second request goes to the URL the service returned rather than to the
            // configured base, and no auth token is passed to it here.
            val uploadResult = api.uploadVideo(uploadUrl, apiFileBody)

            return when {
                uploadResult.isSuccessful -> {
                    // The create body was non-null when its uploadUrl was checked, so the job id
                    // is read from that same response and becomes the key for transcribeV2.
                    LocationSuccess(createResult.body()!!.jobId)
                }

                else -> {
                    Log.w("CaptionsLoaderV2", "Upload failed. Code = ${uploadResult.code()}", null)
                    TranscribeEvent.RESUMED
                }
            }
        } catch (e: IOException) {
            Log.w("CaptionsLoaderV2", "Cannot upload audio file: no internet", e)
            return TranscribeEvent.STOPPED // Transient error
        } catch (e: ConnectException) {
            Log.w("CaptionsLoaderV2", "Cannot upload audio file: no connection", e)
            return TranscribeEvent.STOPPED // Transient error
        } catch (e: Throwable) {
            Log.w("CaptionsLoaderV2", "Cannot upload audio file", e)
            return TranscribeEvent.RESUMED
        }
    }

    suspend fun transcribeV2(
        key: String
    ): ApiResult {
        var state: ApiResult = TranscribeError.NO_INTERNET_CONNECTION

        val api = client.transcribeServiceLazy.value as CaptionsJobApi?
        if (api == null) {
            Log.w("CaptionsLoaderV2", "Cannot transcribe : API is not initialized", null)
            return FailureState(IllegalStateException("Captions API is not initialized"))
        }

        val urlFormat = client.apiSecret ?: ""
        if (urlFormat.isEmpty()) {
            Log.w("CaptionsLoaderV2", "Cannot transcribe: url is not set", null)
            return FailureState(IllegalStateException("Transcribe API url is not set"))
        }

        val startTime = SystemClock.elapsedRealtime()
        try {
            // The key fills the format, so "X/%s" with key "abc" gives "X/abc". An invalid format
            // throws and ends up as FailureState.
            val url = String.format(urlFormat, key)
            val authToken = client.service?.apiKey ?: ""
            val httpResult = api.getResult(url, authToken)

            when {
                // A 2xx response is decided by the job status in its body, which is lowercased
                // first, so "Completed" and "COMPLETED" both match.
                httpResult.isSuccessful -> {
                    val body = httpResult.body()
                    // Any status other than failed or completed maps to NO_CONTENT, the same
                    // result that V1 gives for an HTTP 204.
                    state = when {
                        body == null -> {
                            FailureState(IllegalStateException("Missing transcibe body!"))
                        }

                        body.status.lowercase() == "failed" -> {
                            FailureState(IllegalStateException("Transciption failed!"))
                        }

                        body.status.lowercase() == "completed" -> {
                            val transcription = body.transcription
                            when {
                                // A completed job without a transcription is still reported as a
                                // failure, not as an empty success.
                                transcription == null -> {
                                    FailureState(IllegalStateException("Missing transcription!"))
                                }

                                else -> ApiResponseSuccess(transcription)
                            }
                        }

                        else -> TranscribeError.NO_CONTENT
                    }
                }

                else -> {
                    val code = httpResult.code()
                    when (code) {
                        402 -> Log.e(
                            "CaptionsLoaderV2",
                            "!!! NO BALANCE ON THIS ACCOUNT !!!",
                            null
                        )

                        403 -> Log.e(
                            "CaptionsLoaderV2", "!!! THE ACCOUNT IS DEACTIVATED !!!", null
                        )

                        else -> Log.w("CaptionsLoaderV2", "Cannot transcribe job! Code = $code", null)
                    }
                    // Unlike the HttpException path, a returned non-2xx response, including 404,
                    // always becomes a FailureState here rather than NOT_FOUND.
                    state = FailureState(IllegalStateException("Cannot transcribe job"))
                }
            }
        } catch (e: HttpException) {
            state = when (e.code()) {
                204 -> TranscribeError.NO_CONTENT
                404 -> TranscribeError.NOT_FOUND
                else -> FailureState(e)
            }
        } catch (e: IOException) {
            state = TranscribeError.NO_INTERNET_CONNECTION
        } catch (e: ConnectException) {
            state = TranscribeError.NO_INTERNET_CONNECTION
        } catch (e: Exception) {
            state = FailureState(e)
        }
        // Timing mirrors transcribeV1: it spans the whole try block, so failed requests are timed
        // and logged as well.
        val duration = SystemClock.elapsedRealtime() - startTime

        Log.d("CaptionsLoaderV2", "Transcribe exec time = $duration,  result = $state")

        return state
    }
}
