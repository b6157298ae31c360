/*
 * Registers the toggle and isEnabled message channels on a binary messenger, both encoded with one
 * lazily created codec, and routes them to a WakelockHandler bound to the plugin, or detaches
 * their handlers when the plugin is null.
 */
package unnamed;

import messaging.BinaryMessenger;
import messaging.MessageCodec;

import kotlin.Lazy;
import kotlin.LazyKt;

import messaging.MethodChannelImpl;

import wakelock.WakelockPlugin;

public final class WakelockPlusApiSetup {
    public final static WakelockPlusApiSetup instance = new WakelockPlusApiSetup();
    /**
     * Built on first use by ValueFactory index 0, a PigeonCodec, and then shared by every channel.
     */
    public final static Lazy pigeonApi$delegate = LazyKt.lazy(new ValueFactory(0));

    public static MessageCodec getPigeonApi() {
        return (MessageCodec) pigeonApi$delegate.getValue();
    }

    public static void setUp(WakelockPlusApiSetup wakelockPlusApiSetup, BinaryMessenger binaryMessenger, WakelockPlugin wakelockPlugin) {
        final String channelSuffix;
        wakelockPlusApiSetup.getClass();
        binaryMessenger.getClass();
        // Optional channel name suffix, empty here
        String suffix = "";
        // The suffix is empty, so channel names stay unsuffixed; a non-empty suffix would be
        // appended after a dot.
        if ("".length() > 0) {
            channelSuffix = ".".concat(suffix);
        } else {
            channelSuffix = "";
        }
        MethodChannelImpl toggleChannel = new MethodChannelImpl(binaryMessenger, "dev.flutter.pigeon.wakelock_plus_platform_interface.WakelockPlusApi.toggle".concat(channelSuffix), getPigeonApi(), null);
        if (wakelockPlugin != null) {
            toggleChannel.setMessageHandler(new WakelockHandler(wakelockPlugin, 0));
        } else {
            toggleChannel.setMessageHandler(null);
        }
        MethodChannelImpl isEnabledChannel = new MethodChannelImpl(binaryMessenger, "dev.flutter.pigeon.wakelock_plus_platform_interface.WakelockPlusApi.isEnabled".concat(channelSuffix), getPigeonApi(), null);
        if (wakelockPlugin != null) {
            // Mode 1 falls into the handler's default branch, which answers the isEnabled query.
            isEnabledChannel.setMessageHandler(new WakelockHandler(wakelockPlugin, 1));
        } else {
            isEnabledChannel.setMessageHandler(null);
        }
    }
}
