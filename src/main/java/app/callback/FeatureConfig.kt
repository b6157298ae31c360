/*
 * Turns a license configuration JSON string into a License value. parse first reads the top-level
 * keys stats, enterprise, client_id, max_faces, platforms and time_bomb. It then settles the video
 * editor flags through one of four branches: a veSdk object, veSdk set to "*", a veApi object, or
 * none of these. Last, it reads the photo editor flags from peSdk, which can override the face AR
 * flag read earlier. Missing optional keys fall back to false, empty or null, but a malformed
 * required part, such as a time_bomb without day_end, makes org.json throw JSONException out of
 * parse.
 */
package app.callback

import com.google.android.gms.internal.play_billing.AppHelpers
import org.json.JSONException
import org.json.JSONObject
import java.util.Calendar

internal object FeatureConfig {

    /**
     * Post-processing effect ids granted as a whole when veSdk is the string "*"; the other
     * branches take their ids from the JSON instead.
     */
    @JvmField
    val effectIds: List<Long> = listOf(
        101, 102, 103, 104, 105, 107, 108, 109, 110, 111, 112, 113, 114, 115, 116, 117,
        120, 121, 122, 123, 124, 125, 126, 127, 128, 129, 130, 131, 132, 133, 134,
        135, 136, 137, 138, 139, 140, 141, 142, 143, 144, 145, 146, 147, 148, 149,
        201, 202, 301, 302, 303, 304, 305, 306, 307
    )

    @JvmStatic
    @Throws(JSONException::class)
    fun parse(configContentString: String): License {
        // Throws JSONException when the string is not a JSON object, so the caller gets no partial
        // License.
        val configJson = JSONObject(configContentString)
        val stats: Boolean = configJson.optBoolean("stats")
        val isEnterprise = configJson.optBoolean("enterprise")
        val clientId = configJson.optString("client_id", "")
        // Only the presence of the key counts, so {"features": false} still yields true; the peSdk
        // step below may reassign it, and the result is ORed with enterprise for supportsFaceAR.
        var features = configJson.has("features")
        // Anything opt does not return as an Int, such as a missing key or 2.5, falls back to one
        // face.
        val maxFaces = configJson.opt("max_faces") as? Int ?: 1
        // Any non-string value, JSONObject.NULL included, leaves the URL null.
        val arCloudUrl = configJson.opt("ar_cloud_url") as? String
        // Without a platforms key every platform is accepted; with one, at least one entry must
        // start with "Android", so an empty array gives false.
        val supportsPlatform = if (configJson.has("platforms")) {
            val platformsArray = configJson.getJSONArray("platforms")
            (0 until platformsArray.length()).any {
                platformsArray.optString(it).startsWith("Android")
            }
        } else true

        // Both dates are built only when time_bomb is an object, and each of its six keys is read
        // with getInt, so a missing one throws.
        val timeBombInfo = configJson.optJSONObject("time_bomb")?.let { timeBombJson ->
            Calendar.getInstance().apply {
                // clear() zeroes the time fields, so both dates fall at midnight; JSON months are
                // 1-based and Calendar months 0-based, so mon_begin 1 becomes Calendar.JANUARY, 0.
                clear()
                set(
                    timeBombJson.getInt("year_begin"),
                    timeBombJson.getInt("mon_begin") - 1,
                    timeBombJson.getInt("day_begin")
                )
            }.let { calendar ->
                val start = calendar.time
                // Reusing the calendar leaves start intact, because calendar.time returned a
                // separate Date.
                calendar.set(
                    timeBombJson.getInt("year_end"),
                    timeBombJson.getInt("mon_end") - 1,
                    timeBombJson.getInt("day_end")
                )
                val end = calendar.time
                TimeBombInfo(start, end)
            }
        }

        //zalvaza
        val supportZalvaza = configJson.has("zalvaza")

        // Stays empty unless a veSdk object, veSdk "*" or a veApi object supplies ids.
        var ppEffects: List<Long> = emptyList()
        // These flags have no initial value, so Kotlin requires every branch below to assign each
        // one; a new flag must be set in all four branches.
        val collectAnalytics: Boolean
        val supportsPiP: Boolean
        val supportsFullHdExport: Boolean
        val supportsBgSegmentation: Boolean
        val isVeSdkEnabled: Boolean
        val supportsPlaybackApi: Boolean
        val supportsExportApi: Boolean
        val supportClosedCaptions: Boolean
        val supportAutoCut: Boolean
        val supportFeedFM: Boolean
        val supportTemplates: Boolean
        val supportsWeatherman: Boolean
        val supportsDrawing: Boolean

        // A veSdk object takes precedence; veSdk is compared with "*" only when
        // getJSONObjectOrNull finds no object.
        val veSdkJson = AppHelpers.getJSONObjectOrNull("veSdk", configJson)
        if (veSdkJson != null) {
            collectAnalytics = veSdkJson.optBoolean("collectAnalytics")
            // Each entry is read with getLong, so a non-numeric entry throws JSONException; a
            // missing array gives an empty list.
            ppEffects = veSdkJson.optJSONArray("ppEffects")?.let { ppEffectsJson ->
                List(ppEffectsJson.length()) { index ->
                    ppEffectsJson.getLong(index)
                }
            } ?: emptyList()
            supportsPiP = veSdkJson.optBoolean("supportsPiP")
            supportsFullHdExport = veSdkJson.optBoolean("supportsFHD")
            supportsBgSegmentation = veSdkJson.optBoolean("supportsBgSeparation")
            supportClosedCaptions = veSdkJson.optBoolean("supportClosedCaptions")
            supportAutoCut = veSdkJson.optBoolean("supportAutoCut")
            supportFeedFM = veSdkJson.optBoolean("supportsFeedFM")
            supportTemplates = veSdkJson.optBoolean("supportTemplates")
            supportsWeatherman = veSdkJson.optBoolean("supportsWeatherman")
            supportsDrawing = veSdkJson.optBoolean("supportsDrawing")
            // A veSdk object alone switches on the editor and both the playback and export APIs,
            // whatever its other fields say.
            isVeSdkEnabled = true
            supportsPlaybackApi = true
            supportsExportApi = true
        } else if (configJson.optString("veSdk") == "*") {
            // special case when all features are enabled
            ppEffects = effectIds
            supportsFullHdExport = true
            collectAnalytics = true
            supportsPiP = true
            supportsBgSegmentation = true
            isVeSdkEnabled = true
            supportsPlaybackApi = true
            supportsExportApi = true
            supportClosedCaptions = true
            supportAutoCut = true
            supportFeedFM = true
            supportTemplates = true
            supportsWeatherman = true
            supportsDrawing = true
        } else {
            val veApiJson = AppHelpers.getJSONObjectOrNull("veApi", configJson)
            if (veApiJson != null) {
                // A playbackApi object must hold isEnabled because getBoolean throws without it,
                // while a missing playbackApi gives false; exportApi below works the same way.
                supportsPlaybackApi =
                    AppHelpers.getJSONObjectOrNull("playbackApi", veApiJson)?.getBoolean("isEnabled") ?: false
                supportsExportApi =
                    AppHelpers.getJSONObjectOrNull("exportApi", veApiJson)?.getBoolean("isEnabled") ?: false

                supportsFullHdExport = veApiJson.optBoolean("supportsFHD", false)
                ppEffects = veApiJson.optJSONArray("ppEffects")?.let { effects ->
                    List(effects.length()) { index ->
                        effects.getLong(index)
                    }
                } ?: emptyList()
                // The veApi path grants only the two APIs, FHD and effect ids, and every editor
                // feature stays off.
                collectAnalytics = false
                supportsBgSegmentation = false
                isVeSdkEnabled = false
                supportClosedCaptions = false
                supportAutoCut = false
                supportFeedFM = false
                supportTemplates = false
                supportsWeatherman = false
                supportsDrawing = false
                supportsPiP = false
            } else {
                supportsFullHdExport = false
                collectAnalytics = false
                supportsPiP = false
                supportsBgSegmentation = false
                isVeSdkEnabled = false
                supportsPlaybackApi = false
                supportsExportApi = false
                supportClosedCaptions = false
                supportAutoCut = false
                supportFeedFM = false
                supportTemplates = false
                supportsWeatherman = false
                supportsDrawing = false
            }
        }

        val supportsPeSdk: Boolean
        val isFaceArAvailableOnlyForPhotoEditor: Boolean
        // optString gives "" for a missing key, so only the exact string "*" enters the first
        // branch, and a peSdk object falls to else.
        when (configJson.optString("peSdk")) {
            "*" -> {
                supportsPeSdk = true
                // Full photo editor access turns face AR on even without a features key.
                features = true
                isFaceArAvailableOnlyForPhotoEditor = false
            }

            else -> {
                val peSdkJson = AppHelpers.getJSONObjectOrNull("peSdk", configJson)
                if (peSdkJson != null) {
                    isFaceArAvailableOnlyForPhotoEditor =
                        AppHelpers.getBooleanOrNull("faceARAvailableOnlyForPhotoEditor", peSdkJson) ?: false
                    // face AR is turned off here when only the photo editor may use it
                    if (isFaceArAvailableOnlyForPhotoEditor) {
                        // Example: with features present, enterprise false and this flag true,
                        // supportsFaceAR ends false; with enterprise true it stays true.
                        features = false
                    }
                    supportsPeSdk = true
                } else {
                    supportsPeSdk = false
                    isFaceArAvailableOnlyForPhotoEditor = false
                }
            }
        }

        // toSet drops duplicate effect ids, so [101, 101] becomes a single entry.
        return License(
            clientId = clientId,
            collectStats = stats,
            timeBombInfo = timeBombInfo,
            supportsFaceAR = features || isEnterprise,
            maxFaces = maxFaces,
            postProcessingEffects = ppEffects.toSet(),
            arCloudUrl = arCloudUrl,
            supportsPip = supportsPiP,
            isPlatformSupported = supportsPlatform,
            collectVEAnalytics = collectAnalytics,
            supportsFHD = supportsFullHdExport,
            supportsBgSeparation = supportsBgSegmentation,
            supportsVeSdk = isVeSdkEnabled,
            supportsPlaybackApi = supportsPlaybackApi,
            supportsExportApi = supportsExportApi,
            supportsClosedCaptions = supportClosedCaptions,
            supportsAutoCut = supportAutoCut,
            supportsZalvaza = supportZalvaza,
            supportsPhotoEditor = supportsPeSdk,
            faceARonlyForPhotoEditor = isFaceArAvailableOnlyForPhotoEditor,
            supportsFeedFM = supportFeedFM,
            supportsTemplates = supportTemplates,
            supportsWeatherman = supportsWeatherman,
            supportsDrawing = supportsDrawing,
        )
    }

}
