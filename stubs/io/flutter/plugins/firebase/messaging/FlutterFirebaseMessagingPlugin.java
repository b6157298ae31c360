package io.flutter.plugins.firebase.messaging;

import java.util.Map;

import app.decoder.EditorUtils;
import gm.MethodCall;
import gm.MethodCallHandler;
import gm.MethodChannel;
import gm.MethodResult;
import plugin.EngineBinding;
import plugin.EnginePlugin;

/**
 * Stand-in for the Firebase messaging plugin's engine side (the plugin and Firebase are not served): it keeps the
 * application context where the background service's message processor reads it (EditorUtils.appContext), and on
 * its channel "Messaging#startBackgroundIsolate" stores the Dart background handler's handles where that processor
 * (app.tasks.TaskRunner kind 18) looks for them; messages that reach the service then wait for the background isolate
 * (FlutterFirebaseMessagingBackgroundService.A), which can't run here (no Dart VM).
 */
public final class FlutterFirebaseMessagingPlugin implements EnginePlugin, MethodCallHandler {
    private MethodChannel channel;

    @Override
    public void onAttachedToEngine(EngineBinding binding) {
        EditorUtils.appContext = binding.applicationContext;
        channel = new MethodChannel(binding.messenger, "plugins.flutter.io/firebase_messaging");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(EngineBinding binding) {
        channel.setMethodCallHandler(null);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodResult result) {
        if (!"Messaging#startBackgroundIsolate".equals(call.method)) {
            result.notImplemented();
            return;
        }
        Map<?, ?> arguments = (Map<?, ?>) call.arguments;
        Number handle = (Number) arguments.get("pluginCallbackHandle");
        Number userHandle = (Number) arguments.get("userCallbackHandle");
        if (handle == null || userHandle == null) {
            result.error("error", "Supplied callback handles are null.", null);
            return;
        }
        EditorUtils.appContext.getSharedPreferences("io.flutter.firebase.messaging.callback", 0).edit()
                .putLong("callback_handle", handle.longValue())
                .putLong("user_callback_handle", userHandle.longValue())
                .apply();
        result.success(null);
    }
}
