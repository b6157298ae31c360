/*
 * Links a handler to the platform OnBackInvokedDispatcher. setEnabled registers the stored
 * callback at the fixed priority when enabled and unregisters it when disabled. The registered
 * flag turns repeated calls with the same value into no-ops, so the dispatcher never gets a double
 * registration or an unregister for a callback it does not hold.
 */
package app.backnav;

import android.os.Build;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import app.compat.InvokedCallbackAdapter;

public final class PlatformBackCallback extends AudioDecoderFactory {
    public final int priority;
    public final OnBackInvokedDispatcher dispatcher;
    public final OnBackInvokedCallback callback;
    public boolean registered;

    public PlatformBackCallback(OnBackInvokedDispatcher onBackInvokedDispatcher, int priority) {
        this.dispatcher = onBackInvokedDispatcher;
        this.priority = priority;
        // The adapter class is chosen by SDK_INT being exactly 33; every other API level gets the
        // c_2 variant.
        this.callback = Build.VERSION.SDK_INT == 33 ? new InvokedCallbackAdapter(this, 4) : new io.flutter.embedding.android.c_2(this, 1);
    }

    @Override
    public final void setEnabled(boolean enabled) {
        if (enabled && !this.registered) {
            this.dispatcher.registerOnBackInvokedCallback(this.priority, this.callback);
            this.registered = true;
        } else if (!enabled && this.registered) {
            this.dispatcher.unregisterOnBackInvokedCallback(this.callback);
            this.registered = false;
        }
    }
}
