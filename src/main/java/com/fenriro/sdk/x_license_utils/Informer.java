/*
 * Forwards license events to native code through a static call that takes a license manager, an
 * event type and a name. The nested proxy repeats the native-handle pattern but declares no
 * instance methods.
 */
package com.fenriro.sdk.x_license_utils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicBoolean;

import app.firebase.ModelHandler;

/**
 Interface for sending license events.
 */
@Keep
public interface Informer {

    /**
     * Sends an event for the given license manager
     *
     * @param manager license manager
     * @param type    event type
     * @param name    event name
     */
    static void sendEvent(@NonNull LicenseManager manager,
                          @NonNull String type,
                          @NonNull String name) {
        // Delegates straight to the native static method; no instance is created.
        CppProxy.sendEvent(manager, type, name);
    }

    @Keep
    final class CppProxy implements Informer {

        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Construction with a zero handle never completes.
            if (nativeRef == 0) {
                ModelHandler.throwRuntime("nativeRef is zero");
                throw null;
            }
            this.nativeRef = nativeRef;
        }
        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy() {
            // The flag ensures nativeDestroy runs at most once per proxy.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        @Override
        public void finalize() throws Throwable {
            _djinni_private_destroy();
            // Releases the handle before normal finalization if no earlier call did so.
            super.finalize();
        }
        public static native void sendEvent(@NonNull LicenseManager manager,
                                            @NonNull String type,
                                            @NonNull String name);
    }
}
