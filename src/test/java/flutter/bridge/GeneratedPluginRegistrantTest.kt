package flutter.bridge

import android.content.Intent
import android.os.Looper
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import gm.MethodChannel
import gm.MethodResult
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService
import messaging.MethodChannelImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import plugin.HostEngine
import unnamed.IsEnabledMessage
import unnamed.ToggleMessage
import unnamed.WakelockPlusApiSetup

/** The host app's plugins, registered on its engine as the generated registrant does: each answers a call on its channel. */
@RunWith(RobolectricTestRunner::class)
class GeneratedPluginRegistrantTest {
    private fun MethodChannel.call(method: String, arguments: Any?): Any? {
        var answer: Any? = "no answer"
        invokeMethod(method, arguments, object : MethodResult {
            override fun success(result: Any?) { answer = result }
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { answer = "error $errorCode" }
            override fun notImplemented() { answer = "not implemented" }
        })
        shadowOf(Looper.getMainLooper()).idle()
        return answer
    }

    @Test
    fun eachRegisteredPluginAnswersTheHostOnItsChannel() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val engine = HostEngine(host)
        GeneratedPluginRegistrant.registerWith(engine)
        engine.attachToActivity(host)

        // Wakelock: a toggle keeps the host's window on, and the plugin reports it enabled.
        val pigeon = "dev.flutter.pigeon.wakelock_plus_platform_interface.WakelockPlusApi."
        var reply: Any? = null
        MethodChannelImpl(engine.messenger, pigeon + "toggle", WakelockPlusApiSetup.getPigeonApi(), null)
            .send(listOf(ToggleMessage(true))) { reply = it }
        assertEquals(listOf(null), reply)
        assertTrue(host.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0)
        MethodChannelImpl(engine.messenger, pigeon + "isEnabled", WakelockPlusApiSetup.getPigeonApi(), null)
            .send(null) { reply = it }
        assertEquals(listOf(IsEnabledMessage(true)), reply)

        // Iris answers every call not-implemented; so does each plugin for a method it doesn't have.
        assertEquals("not implemented", MethodChannel(engine.messenger, "iris_method_channel").call("createApiEngine", null))
        assertEquals("not implemented", MethodChannel(engine.messenger, "plugins.flutter.io/in_app_purchase").call("launchBillingFlow", null))

        // Local auth: the prompt shows over the host's activity, and the answer waits for the user.
        assertEquals("no answer", MethodChannel(engine.messenger, "plugins.flutter.io/local_auth_android")
            .call("authenticate", mapOf("localizedReason" to "Unlock the editor")))
        assertNotNull(host.supportFragmentManager.findFragmentByTag("androidx.biometric.BiometricFragment"))

        // Sign-in: no credential provider is served, so the credential callback answers no credential.
        assertEquals("error NO_CREDENTIAL", MethodChannel(engine.messenger, "plugins.flutter.io/google_sign_in_android").call("getCredential", null))

        // Billing answers unpaid: the service is unavailable (3).
        val connection = MethodChannel(engine.messenger, "plugins.flutter.io/in_app_purchase").call("BillingClient#startConnection", null) as Map<*, *>
        assertEquals(3, connection["responseCode"])

        // Messaging: the background handler's handle is stored, so a message that reaches the background service waits
        // there for the background isolate.
        assertEquals(null, MethodChannel(engine.messenger, "plugins.flutter.io/firebase_messaging")
            .call("Messaging#startBackgroundIsolate", mapOf("pluginCallbackHandle" to 7L, "userCallbackHandle" to 8L)))
        val message = Intent().putExtra("notification", "hello")
        Robolectric.buildService(FlutterFirebaseMessagingBackgroundService::class.java, message).create().startCommand(0, 1)
        val deadline = System.currentTimeMillis() + 5000
        while (FlutterFirebaseMessagingBackgroundService.A.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
        }
        assertEquals(listOf(message), FlutterFirebaseMessagingBackgroundService.A.toList())
    }
}
