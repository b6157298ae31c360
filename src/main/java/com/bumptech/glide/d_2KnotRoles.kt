package com.bumptech.glide

import android.os.Build
import app.dispatch.DispatchingListener
import app.firebase.CompositeDispatcher
import app.geocode.ReverseGeocodeTask
import drafts.DraftsManager
import messaging.BinaryMessenger
import messaging.MessageCodec
import messaging.MethodChannelImpl
import unnamed.BaseMessageCodec as GeocodeMessageCodec

/**
 * MiscUtils's members that reach the knot's listed files, moved out of it verbatim so that MiscUtils (and the
 * session file reader that calls its playlist parsers q and g) compiles before them: H, the
 * geocoding plugin's pigeon listener setup (GeocodingPlugin calls it), and x, the draft-parent check
 * (ExportHelper, ResultDispatcher, OverlayActionHandler).
 */
object d_2KnotRoles {

        /** Sets up an instance of `GeocodeListener` to handle messages through the `binaryMessenger`.  */
        @JvmStatic
        fun H(binaryMessenger: BinaryMessenger, geocodeListener: ReverseGeocodeTask?) {
            val codec: MessageCodec = if (geocodeListener != null) {
                geocodeListener.resultHandler.codec
            } else {
                GeocodeMessageCodec(1)
            }
            // From SDK 33 the handler wraps geocodeListener; below it, the CompositeDispatcher it
            // installs isn't given the listener. A null listener clears the handler on the channel
            // in both cases.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                MethodChannelImpl(
                        binaryMessenger,
                        "dev.flutter.pigeon.geocoding_android.GeocodeListener.pigeon_defaultConstructor",
                        codec,
                        null,
                ).also { channel ->
                    if (geocodeListener != null) {
                        channel.setMessageHandler(DispatchingListener(geocodeListener, 13))
                    } else {
                        channel.setMessageHandler(null)
                    }
                }
            } else {
                MethodChannelImpl(binaryMessenger, "dev.flutter.pigeon.geocoding_android.GeocodeListener.pigeon_defaultConstructor", codec, null).run {
                    if (geocodeListener != null) {
                        setMessageHandler(CompositeDispatcher(18))
                    } else {
                        setMessageHandler(null)
                    }
                }
            }
        }

        /**
         * @return whether the current draft state has a parent
         */
        @JvmStatic
        fun x(draftsManager: DraftsManager): Boolean {
            return draftsManager.currentDraftState.value.parent != null
        }
}
