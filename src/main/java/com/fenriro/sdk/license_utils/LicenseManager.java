/*
 * Exposes a natively implemented license object to Java. create builds one from a token and
 * instance fetches one, both in native code, and each comes back as a CppProxy holding the native
 * handle. Each query (expiry status, JSON, checksum) passes that handle to a matching native
 * method. The handle is released once, through _djinni_private_destroy or the finalizer.
 */
package com.fenriro.sdk.license_utils;

import androidx.annotation.Keep;

import com.fenriro.sdk.x_license_utils.LicenseStatus;

import java.util.concurrent.atomic.AtomicBoolean;

import app.firebase.ModelHandler;

@Keep
public interface LicenseManager {

    static LicenseManager create(String token) {
        return CppProxy.create(token);
    }

    static LicenseManager instance() {
        return CppProxy.instance();
    }

    LicenseStatus isExpired();

    String getJson();

    String getChecksum();

    @Keep
    final class CppProxy implements LicenseManager
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is rejected. If ModelHandler.throwRuntime returns, throw null raises a
            // NullPointerException, so a proxy can never finish construction with a zero handle.
            if (nativeRef == 0) {
                ModelHandler.throwRuntime("nativeRef is zero");
                throw null;
            }
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            // Only the first of the explicit call and finalize sees false from getAndSet, so
            // nativeDestroy runs at most once.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        @Override
        public void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public LicenseStatus isExpired() {
            // Each getter passes the stored handle and returns the native result unchanged.
            return native_isExpired(this.nativeRef);
        }
        private native LicenseStatus native_isExpired(long _nativeRef);

        @Override
        public String getJson() {
            return native_getJson(this.nativeRef);
        }
        private native String native_getJson(long _nativeRef);

        @Override
        public String getChecksum() {
            return native_getChecksum(this.nativeRef);
        }
        private native String native_getChecksum(long _nativeRef);

        public static native LicenseManager create(String token);

        public static native LicenseManager instance();
    }
}
