package plugin;

import android.content.Context;

import messaging.BinaryMessenger;

/** Stand-in for the Flutter engine's plugin binding: what the engine hands a plugin that it attaches. */
public final class EngineBinding {
    public final Context applicationContext;
    public final BinaryMessenger messenger;

    public EngineBinding(Context applicationContext, BinaryMessenger messenger) {
        this.applicationContext = applicationContext;
        this.messenger = messenger;
    }
}
