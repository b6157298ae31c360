/*
 * Answers the two wakelock platform-channel calls for a plugin host: mode 0 applies a
 * ToggleMessage by storing the flag in the plugin's options and adding or clearing the
 * keep-screen-on flag on the activity window, and any other mode reports the stored flag as an
 * IsEnabledMessage. Each handled call replies once through the given reply object, with a
 * one-element list on success or a three-string error list when the work throws.
 */
package unnamed;

import android.app.Activity;
import android.util.Log;
import android.view.Window;

import callbacks.BufferPool;

import messaging.MessageHandler;

import java.util.List;

import kotlin.collections.CollectionsKt;

import options.DecoderOptions;

import wakelock.WakelockPlugin;

public final class WakelockHandler implements MessageHandler {
    /**
     * 0 selects the toggle behaviour; every other value selects the isEnabled query.
     */
    public final int mode;
    /**
     * Must be a WakelockPlugin at call time, since both branches cast it.
     */
    public final AudioOutputSink host;

    public WakelockHandler(AudioOutputSink audioOutputSink, int mode) {
        this.mode = mode;
        this.host = audioOutputSink;
    }

    @Override
    public final void handleMessage(Object message, final BufferPool reply) {
        switch (this.mode) {
            case 0:
                final AudioOutputSink host = this.host;
                // Unpacking the argument list happens outside the try, so a null or malformed
                // message throws to the caller and no reply is sent.
                message.getClass();
                Object msg = ((List) message).get(0);
                msg.getClass();
                final ToggleMessage message2 = (ToggleMessage) msg;
                List ret;
                try {
                    final WakelockPlugin plugin = ((WakelockPlugin) host);
                    plugin.getClass();
                    DecoderOptions decoderOptions = plugin.options;
                    decoderOptions.getClass();
                    Boolean enable = message2.enable;
                    enable.getClass();
                    // The flag is stored before the window is touched, so isEnabled reports it
                    // even when no activity is attached.
                    decoderOptions.enabled = enable.booleanValue();
                    Activity activity = (Activity) decoderOptions.activity;
                    if (activity != null) {
                        Window window = activity.getWindow();
                        if (window != null) {
                            // FLAG_KEEP_SCREEN_ON
                            if (decoderOptions.enabled) {
                                window.addFlags(128);
                            } else {
                                window.clearFlags(128);
                            }
                        }
                    }
                    // A void success is encoded as a list holding a single null.
                    ret = CollectionsKt.listOf((Object) null);
                } catch (Throwable th2) {
                    // Errors become the class simple name, the toString text, and a details string
                    // joining the cause and the stack trace.
                    String[] strings = {
                            th2.getClass().getSimpleName(),
                            th2.toString(),
                            AudioDecoderFactory.join(
                                    "Cause: ",
                                    th2.getCause(),
                                    ", Stacktrace: ",
                                    Log.getStackTraceString(th2))
                    };
                    ret = CollectionsKt.listOf(strings);
                }
                reply.reply(ret);
                return;
            default:
                final AudioOutputSink host2 = this.host;
                List ret2;
                try {
                    DecoderOptions decoderOptions2 = ((WakelockPlugin) host2).options;
                    decoderOptions2.getClass();
                    ret2 = CollectionsKt.listOf(new IsEnabledMessage(Boolean.valueOf(decoderOptions2.enabled)));
                } catch (Throwable th) {
                    String[] strings2 = {
                            th.getClass().getSimpleName(),
                            th.toString(),
                            AudioDecoderFactory.join(
                                    "Cause: ",
                                    th.getCause(),
                                    ", Stacktrace: ",
                                    Log.getStackTraceString(th))
                    };
                    ret2 = CollectionsKt.listOf(strings2);
                }
                reply.reply(ret2);
        }

    }
}
