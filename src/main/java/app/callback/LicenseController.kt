/*
 * Holds the process-wide license state and reports it. Touching the object loads the native
 * library first, and license must be set before getLicense is called, which otherwise throws.
 * fetchLicenseState runs isValid on a background coroutine, and isValid asks manager once and
 * caches the status. sendInitEvent chooses an event from the license flags and sends it through
 * sendEventIfEnabled, which needs manager set whenever the flag is on.
 */
package app.callback

import android.os.Build
import android.util.Log
import app.util4.CoreUtils
import com.fenriro.sdk.x_license_utils.Informer
import com.fenriro.sdk.x_license_utils.LicenseManager
import com.fenriro.sdk.x_license_utils.LicenseStatus
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Validates the license key and enables or disables features according to it.
 * Loads the native license library.
 */
object LicenseController {
    @JvmField
    var license: License? = null

    @Volatile
    var manager: LicenseManager? = null
    var status: LicenseStatus? = null
    var token: String = ""

    private const val TAG = "FenriroLicense"
    private const val FENRIRO_LIBRARY = "bnb_license_utils"

    /**
     * A load failure is only logged, so errors surface later at native calls.
     */
    init {
        try {
            Log.d(TAG, "Trying to load LicenseLibrary!")
            System.loadLibrary(FENRIRO_LIBRARY)
            Log.d(TAG, "LicenseLibrary loaded!")
        } catch (e: Throwable) {
            Log.e(TAG, "Cannot load license library", e)
        }
    }
    @JvmStatic
    fun getLicense(): License {
        return license ?: throw IllegalArgumentException(
            "SDK License is unknown!\n           Please initialize SDK"
        )
    }

    @JvmStatic
    @Synchronized
    fun fetchLicenseState(listener: StateListener) {
        Log.d(TAG, "getLicenseState")
        GlobalScope.launch {
            listener.setActive(isValid())
        }
    }

    // Reads the status from the native manager once and caches it
    suspend fun isValid(): Boolean {
        if (status == null) {
            // With manager null, status stays null and the next call asks again; a non-null result
            // is never re-read.
            status = manager?.isExpired()
        }
        // Any status other than VALID, including null, yields false.
        return status === LicenseStatus.VALID
    }

    @JvmStatic
    fun sendEventIfEnabled(eventName: String, eventValue: String, isEnabled: Boolean) {
        if (isEnabled) {
            Log.d(TAG, "Send event = $eventName, value = $eventValue")
            Informer.sendEvent(manager!!, eventName, eventValue)
        }
    }

    fun sendInitEvent() {
        license?.apply {
            // Only a photo-editor license without VE SDK or playback sends init_pe, gated by
            // collectStats; all others send init, gated by collectVEAnalytics.
            if (supportsPhotoEditor && supportsVeSdk.not() && supportsPlaybackApi.not()) {
                val versionMap = mapOf(
                    "os_version" to Build.VERSION.RELEASE,
                    "sdk_version" to "1.4.2"
                )
                val jsonString = JSONObject(versionMap).toString()
                sendEventIfEnabled("init_pe", jsonString, collectStats)
            } else {
                val versionMap = CoreUtils.getVersionInfo()
                sendEventIfEnabled("init", JSONObject(versionMap).toString(), collectVEAnalytics)
            }
        }
    }
}
