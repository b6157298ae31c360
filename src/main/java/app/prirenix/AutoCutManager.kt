package app.prirenix

import android.content.Context
import android.util.Log
import app.autocut.AnalyticsTracker
import app.autocut.Resolver
import app.files.FileUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody

class AutoCutManager(context: Context, store: AudioDownloadApi, prefs: AnalyticsTracker, license: Resolver) {

    /**
     * Both paths sit under the app's private files directory, and tracksDir is nested inside
     * autocutDir.
     */
    val autocutDir = context.filesDir.toString() + "/autocut"
    val tracksDir = autocutDir + "/tracks"
    val store = store
    val license = license
    val prefs = prefs
    var session: Deferred<ResponseBody>? = null

    /** The theme archive's address (the setting "autoCutArchiveUrl", which the manager's definition sets). */
    lateinit var archiveUrl: String



    private suspend fun downloadAndExtract(bjClient: ResponseBody) {
        val dir = File(autocutDir)
        dir.setLastModified(System.currentTimeMillis())

        if(!dir.exists()) {
            dir.mkdirs()
        }

        val temp = File(autocutDir + "/temp.zip")

        try {
            val input = bjClient.byteStream()
            // The blocking copy runs on the IO dispatcher, and use closes the input even when
            // copying fails.
            withContext(Dispatchers.IO) {
                input.use { input ->
                    // Save locally
                    temp.outputStream().use { output ->
                        input.copyTo(output)
                    }
                }
            }
            
            FileUtils.unzipFile(temp)
        }
        finally {
            // The temporary zip is removed whether the copy or unzip succeeds or throws, and the
            // exception still propagates.
            temp.delete()
        }
    }

    suspend fun checkPrireNixLicense(): Boolean {
        // The theme archive (the templates and segments the engine reads) is prepared first: the themes' loader goes on
        // to the engine whatever the audio provider's licence answers ("Zip archive is prepared!").
        downloadAndExtract(store.fetchUrl(archiveUrl))
        // An unavailable license is logged as a warning and reported as false.
        if (!license.isAvailable()) {
            val error = "!!! THE LICENSE DOES NOT SUPPORT AI CLIPPING WITH SELECTED AUDIO PROVIDER !!!"
            Log.w("PrireNixDataSource", error, null)
            return false
        }

        withContext(Dispatchers.IO) {
            val success = license.isAvailable()
            if (!success) {
                Log.w("PrireNixDataSource", "!!! THE LICENSE DOES NOT SUPPORT AI CLIPPING WITH SELECTED AUDIO PROVIDER >>AFTER RETRY<<", null)
            }
        }
        return true
    }

}
