package plugin

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.core.os.bundleOf
import app.decoder.EditorUtils
import app.di.VideoEditorModules
import com.fenriro.sdk.pe.PhotoCreationActivity
import com.fenriro.sdk.ve.flow.VideoCreationActivity
import drafts.VideoEditorBridge
import gm.MethodCall
import gm.MethodCallHandler
import gm.MethodChannel
import gm.MethodResult
import org.json.JSONException
import org.json.JSONObject
import org.koin.android.ext.android.get
import org.koin.core.context.loadKoinModules
import org.koin.core.module.Module
import org.koin.core.qualifier.named

/**
 * The editor's entry for its host app, a Flutter app whose engine attaches this plugin (flutter.bridge's
 * registrant). The host calls "startVideoEditor" or "startPhotoEditor" on the "video_editor" channel with its
 * licence "token", its "config" (JSON: CommonUtils' readers' blocks, plugin.EditorConfig) and its "extras": the
 * licence is initialised with the token (a refused one leaves none, and the editor shows its revoked screen), the
 * config's module (VideoEditorBridge kind 10) is loaded over the editor's own, and the editor starts from the host's
 * activity with the extras as its bundle (VideoCreationActivity's EXTRA_BUNDLE, PhotoCreationActivity's EXTRAS_BUNDLE, with
 * the app's export folder as EXTRA_EXPORT_DIR).
 */
class VideoEditorPlugin : EnginePlugin, ActivityAware, MethodCallHandler, EditorHost {
    private var channel: MethodChannel? = null
    private var activity: Activity? = null

    override fun onAttachedToEngine(binding: EngineBinding) {
        channel = MethodChannel(binding.messenger, "video_editor").also { it.setMethodCallHandler(this) }
    }

    override fun onDetachedFromEngine(binding: EngineBinding) {
        channel?.setMethodCallHandler(null)
        channel = null
    }

    override fun onAttachedToActivity(activity: Activity) {
        this.activity = activity
    }

    override fun onDetachedFromActivity() {
        activity = null
    }

    override fun onMethodCall(call: MethodCall, result: MethodResult) {
        val (screen, bundleKey) = when (call.method) {
            "startVideoEditor" -> VideoCreationActivity::class.java to "EXTRA_BUNDLE"
            "startPhotoEditor" -> PhotoCreationActivity::class.java to "EXTRAS_BUNDLE"
            else -> return result.notImplemented()
        }
        val host = activity ?: return result.error("NO_ACTIVITY", "The editor starts from the host's activity", null)
        val config = try {
            EditorConfig(JSONObject(call.argument<String>("config") ?: "{}"))
        } catch (e: JSONException) {
            return result.error("INVALID_CONFIG", e.message, null)
        }
        EditorUtils.initLicense(call.argument<String>("token") ?: "")
        VideoEditorModules.start(host)
        loadKoinModules(VideoEditorBridge(config, this).target as Module)
        val extras = call.argument<Map<String, Any?>>("extras").orEmpty()
        val intent = Intent(host, screen).putExtra(bundleKey, bundleOf(*extras.toList().toTypedArray()))
        // The photo editor saves into the app's export folder, as VideoCreationActivity's photo opener hands it.
        if (screen == PhotoCreationActivity::class.java) intent.putExtra("EXTRA_EXPORT_DIR", host.get<Uri>(named("exportDir")))
        host.startActivity(intent)
        result.success(null)
    }
}
