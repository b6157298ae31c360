/*
 * Gives Java access to license data held in native code. create builds a manager from a license
 * string and instance returns one from native code; either may be null. Each getter on the proxy
 * passes its native handle to a matching native method and returns the checksum, the JSON text or
 * an expiry status.
 */
package com.fenriro.sdk.x_license_utils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.atomic.AtomicBoolean;

import app.firebase.ModelHandler;

/**
 Provides access to the license data.
 */
@Keep
public interface LicenseManager {

    /**
     * Get the license checksum
     *
     * @return checksum string
     */
    @NonNull
    String getChecksum();

    /**
     * Get the license data in JSON format
     *
     * @return json
     */
    @NonNull
    String getJson();

    /**
     * Check whether the license is expired
     *
     * @return license status
     */
    @NonNull
    LicenseStatus isExpired();

    @Nullable
    static LicenseManager create(@NonNull String kliceString) {
        // The string is passed unchanged to the native factory.
        return CppProxy.create(kliceString);
    }

    @Nullable
    static LicenseManager instance() {
        return CppProxy.instance();
    }

    @Keep
    final class CppProxy implements LicenseManager {

        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) {
                // A zero handle aborts construction; throw null raises NullPointerException if
                // throwRuntime returns.
                ModelHandler.throwRuntime("nativeRef is zero");
                throw null;
            }
            this.nativeRef = nativeRef;
        }
        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy() {
            // Only the first call, whether from code or from finalize, reaches nativeDestroy.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        @Override
        public void finalize() throws Throwable {
            // Frees the native side when the garbage collector reclaims a proxy that was not
            // destroyed earlier.
            _djinni_private_destroy();
            super.finalize();
        }
        public static native LicenseManager create(@NonNull String kliceString);

        public static native LicenseManager instance();

        @NonNull
        @Override
        public String getChecksum()
        {
            return native_getChecksum(this.nativeRef);
        }

        private native String native_getChecksum(long _nativeRef);

        @NonNull
        @Override
        public String getJson()
        {
            return native_getJson(this.nativeRef);
        }

        private native String native_getJson(long _nativeRef);

        @NonNull
        @Override
        public LicenseStatus isExpired()
        {
            // Returns a LicenseStatus value rather than a boolean, so callers check the status
            // itself.
            return native_isExpired(this.nativeRef);
        }

        private native LicenseStatus native_isExpired(long _nativeRef);
    }
}
