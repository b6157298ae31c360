/*
 * Forwards an event name and value, together with a LicenseManager, to native code through the
 * static CppProxy.sendEvent. CppProxy also wraps a native handle that it releases at most once,
 * either when called explicitly or during finalization.
 */
package com.fenriro.sdk.license_utils;

import androidx.annotation.Keep;

import java.util.concurrent.atomic.AtomicBoolean;

import app.firebase.ModelHandler;

@Keep
public interface Informer {
    public static void sendEvent(LicenseManager manager, String event, String value) {
        CppProxy.sendEvent(manager, event, value);
    }

    @Keep
    final class CppProxy implements Informer
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) {
                ModelHandler.throwRuntime("nativeRef is zero");
                throw null;
            }
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            // getAndSet lets only the first caller, whether an explicit call or the finalizer, see
            // false, so nativeDestroy runs at most once.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        @Override
        public void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native void sendEvent(LicenseManager manager, String event, String value);
    }
}
