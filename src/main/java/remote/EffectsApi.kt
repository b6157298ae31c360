package remote

import com.fenriro.sdk.arcloud.data.source.model.RemoteEffectsResponse
import com.squareup.moshi.Moshi
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.IOException

/**
 * The AR effects cloud's two requests, on the client that the effects module builds (holders.ComponentHolder: every
 * request passes the network check first): the list of the effects that the cloud offers, and one effect's archive.
 * Both take whole addresses, which RemoteEffectsSource makes from the cloud address in the settings.
 */
internal class EffectsApi(private val client: OkHttpClient) {

    private val responseAdapter = Moshi.Builder().build().adapter(RemoteEffectsResponse::class.java)

    /** The effects that the cloud lists at [url]. */
    fun getEffects(url: String): RemoteEffectsResponse = call(url) { response ->
        responseAdapter.fromJson(response.body!!.source()) ?: throw IOException("No effects list at $url")
    }

    /** The archive at [url], written to [file]; the ETag that the cloud sends with it, if any. */
    fun download(url: String, file: File): String? = call(url) { response ->
        file.outputStream().use { response.body!!.byteStream().copyTo(it) }
        response.header("ETag")
    }

    private fun <T> call(url: String, read: (Response) -> T): T =
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code} for $url")
            read(response)
        }
}
