package app.bridge;

import android.content.Context;

import app.dispatch.TaskDispatcher;

import geocoding.InstanceManager;
import geocoding.ProxyApiCodec;
import geocoding.ProxyApiRegistrar;

import messaging.BinaryMessenger;
import messaging.MessageCodec;

/**
 * The geocoding plugin's registrar: the messenger to Dart, the instance manager that pairs platform
 * objects with Dart's identifiers, and the codec that writes them. Once ignoreCallsToDart is set (on
 * detach), nothing more is sent to Dart.
 */
public class ResultHandler {
    public final Context context;
    public final BinaryMessenger messenger;
    public final InstanceManager instanceManager;
    public boolean ignoreCallsToDart;
    private MessageCodec codec;

    public ResultHandler(Context context, BinaryMessenger messenger) {
        this.context = context;
        this.messenger = messenger;
        this.instanceManager = new InstanceManager(new InstanceManager.FinalizationListener(new ProxyApiRegistrar(messenger)));
        // Every cleanupInterval, the release task tells Dart which of its objects were collected.
        instanceManager.releaseTask = new TaskDispatcher(instanceManager, 21);
        instanceManager.handler.postDelayed(instanceManager.releaseTask, instanceManager.cleanupInterval);
    }

    // Made on first use, then kept.
    public MessageCodec getCodec() {
        if (codec == null) {
            codec = new ProxyApiCodec(this);
        }
        return codec;
    }
}
