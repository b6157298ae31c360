package util

import messaging.ReplyHandler

/**
 * The answer to the geocode listener's onError message to Dart (DispatchTask opcode 23), handed to
 * [callback] as a Result (ReplyAdapter.resultOf).
 */
class CallbackWrapper(private val callback: (Any?) -> Any?) : ReplyHandler {

    override fun onChannelReply(reply: Any?) {
        callback(ReplyAdapter.resultOf(reply, "dev.flutter.pigeon.geocoding_android.GeocodeListener.onError"))
    }
}
