/*
 * Runs one of several small callbacks chosen by an integer opcode, casting target and payload to
 * the types that branch expects. Each branch reads only its own two fields, so a task built with a
 * mismatched pair fails at the cast when it runs. The geocoding branches forward results or errors
 * to Dart over a named message channel unless the owner's registrar ignores Dart calls.
 */
package app.dispatch

import android.content.Intent
import android.location.Geocoder.GeocodeListener
import android.view.View
import messaging.MethodChannelImpl as MessageChannel
import com.fenriro.sdk.veui.ui.widget.QuizView
import credentials.CredentialResponse
import executor.TaskRunnable
import app.geocode.GeocoderListener
import lambdas.IndexedCallback
import app.editor7.CaptionsBottomSheet
import captions.ItemModel as SelectableItem
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService
import java.util.concurrent.CountDownLatch
import messaging.BinaryMessenger as Messenger
import geocoding.ProxyApiException as PigeonError
import signin.SignInController
import util.CallbackWrapper
import util.ReplyAdapter

// opcode 값에 따라 target과 payload로 지정된 작업을 실행한다.
class DispatchTask(@JvmField val opcode: Int, @JvmField val target: Any?, @JvmField val payload: Any?) : Runnable {

    /**
     * Any opcode outside 1..28, including negative ones, runs deliverSignInResult. So do 0, 4, 9, 10,
     * 11, 12 and 16: their roles, library internals that nothing here creates, stand in
     * DispatchTaskRtsp.kt and DispatchTaskLibraryRoles.kt, out of the build. A payload of the wrong
     * type fails its cast with ClassCastException.
     */
    override fun run() = when (opcode) {
        27 -> runThenRelease()
        // Opcode 26 serves two roles, told apart only by whether target is an Intent; any other
        // target takes the captions scroll path.
        26 -> if (target is Intent) handleBackgroundMessage() else scrollToSelected()
        24 -> geocodeListener()
        23 -> geocodeListenerError()
        2 -> postQuizUpdate()

        else -> deliverSignInResult()
    }

    private fun postQuizUpdate() {
        val quizView: View = target as QuizView
        val model = payload as () -> Unit

        // post queues the lambda on the view's message queue, so it runs later on the thread that
        // owns the view, not inside run.
        quizView.post { model() }
    }

    private fun geocodeListenerError() {
        val t = target as GeocoderListener
        val errorMessage = payload as String

        val api = t.owner
        val listener: GeocodeListener = t
        val callback = IndexedCallback(19)
        val registrar = api.resultHandler
        // While calls to Dart are ignored, nothing is sent over the channel.
        if (registrar.ignoreCallsToDart) {
            Result.failure<Any?>(PigeonError("ignore-calls-error", "Calls to Dart are being ignored.", ""))
        } else {
            val messenger = registrar.messenger as Messenger
            val codec = registrar.codec
            // The channel name must match the Dart side exactly, and the message carries the
            // listener and then the error text, in that order.
            MessageChannel(messenger, "dev.flutter.pigeon.geocoding_android.GeocodeListener.onError", codec, null)
                .send(listOf(listener, errorMessage), CallbackWrapper(callback))
        }
    }

    private fun geocodeListener() {
        val t = target as GeocoderListener
        val list = payload as List<*>

        val api = t.owner
        val listener: GeocodeListener = t
        val callback = IndexedCallback(20)
        val registrar = api.resultHandler
        if (registrar.ignoreCallsToDart) {
            Result.failure<Any?>(PigeonError("ignore-calls-error", "Calls to Dart are being ignored.", ""))
        } else {
            val messenger = registrar.messenger as Messenger
            val codec = registrar.codec
            // This mirrors the error path with the result list as the second element, but the
            // reply goes through a ReplyAdapter instead of a CallbackWrapper.
            MessageChannel(messenger, "dev.flutter.pigeon.geocoding_android.GeocodeListener.onGeocode", codec, null)
                .send(listOf(listener, list), ReplyAdapter(callback, 17))
        }
    }

    // 선택된 항목의 위치로 목록을 옮긴다.
    private fun scrollToSelected() {
        @Suppress("UNCHECKED_CAST")
        val items = target as List<SelectableItem>
        val fragment = payload as CaptionsBottomSheet

        // An empty list is skipped; otherwise the first selected item's index is used, so items a,
        // b (selected) and c scroll to position 1.
        if (items.isNotEmpty()) {
            val index = items.indexOfFirst { it.isSelected }
            fragment.binding.captionsLanguagesList.scrollToPosition(index)
        }
    }

    // A background message goes to the messaging plugin's Dart executor, which counts the latch down.
    private fun handleBackgroundMessage() {
        val intent = target as Intent
        val latch = payload as CountDownLatch

        FlutterFirebaseMessagingBackgroundService.B.V(intent, latch)
    }

    private fun runThenRelease() {
        val e = target as TaskRunnable
        val r = payload as Runnable

        // Because scheduleNext sits in finally, the next queued task still starts even when r
        // throws.
        try {
            r.run()
        } finally {
            e.scheduleNext()
        }
    }

    private fun deliverSignInResult() {
        val controller = target as SignInController
        val response = payload as CredentialResponse

        controller.callback().onResult(response)
    }
}
