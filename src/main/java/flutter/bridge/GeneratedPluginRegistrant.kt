package flutter.bridge

import android.util.Log
import app.channel.IrisMethodChannelPlugin
import billing.InAppPurchasePlugin
import biometric.LocalAuthPlugin
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingPlugin
import plugin.EnginePlugin
import plugin.HostEngine
import plugin.VideoEditorPlugin
import signin.SignInPlugin
import wakelock.WakelockPlugin

/**
 * The host app's plugin registrant, as its engine's generated one is: each plugin that the app ships is added to
 * the host's engine (plugin.HostEngine, a stand-in), which attaches it to its messenger, so that the host's calls
 * on each plugin's channel reach it: the editor's own entry, wakelock, local auth, Firebase messaging, sign-in, in-app
 * purchase (with Play Billing's logger) and Iris. A plugin that fails to attach is logged, and the others register.
 */
object GeneratedPluginRegistrant {
    private const val TAG = "GeneratedPluginRegistrant"

    @JvmStatic
    fun registerWith(engine: HostEngine) {
        add(engine, "video_editor", VideoEditorPlugin())
        add(engine, "wakelock_plus", WakelockPlugin())
        add(engine, "local_auth_android", LocalAuthPlugin())
        add(engine, "firebase_messaging", FlutterFirebaseMessagingPlugin())
        add(engine, "google_sign_in_android", SignInPlugin())
        add(engine, "in_app_purchase_android", InAppPurchasePlugin())
        add(engine, "iris_method_channel", IrisMethodChannelPlugin())
    }

    private fun add(engine: HostEngine, name: String, plugin: EnginePlugin) {
        try {
            engine.add(plugin)
        } catch (e: Exception) {
            Log.e(TAG, "Error registering plugin $name, ${plugin.javaClass.name}", e)
        }
    }
}
