package util

import geocoding.ProxyApiException
import messaging.ReplyHandler

/**
 * The answer to one message that the geocoding plugin sends to Dart, handed to [callback] as a Result,
 * as the plugin's other channel replies (app.dispatch.DispatchingListener) do it: a list of more than one
 * element is an error of code, message and details, a shorter list success, anything else means the
 * channel could not be reached. [kind] names the channel: 17 is the geocode listener's onGeocode
 * (DispatchTask opcode 24).
 */
class ReplyAdapter(private val callback: (Any?) -> Any?, private val kind: Int) : ReplyHandler {

    override fun onChannelReply(reply: Any?) {
        check(kind == 17) { "No channel reply of kind $kind" }
        callback(resultOf(reply, "dev.flutter.pigeon.geocoding_android.GeocodeListener.onGeocode"))
    }

    companion object {
        /** The reply on [channel] as a Result of Unit, boxed as Java callers take it. */
        @JvmStatic
        fun resultOf(reply: Any?, channel: String): Result<Unit> = if (reply is List<*>) {
            if (reply.size > 1) {
                Result.failure(ProxyApiException(reply[0] as String, reply[1] as String, reply[2] as String?))
            } else {
                Result.success(Unit)
            }
        } else {
            Result.failure(ProxyApiException("channel-error", "Unable to establish connection on channel: '$channel'.", ""))
        }
    }
}
