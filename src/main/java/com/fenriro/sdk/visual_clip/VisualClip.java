/*
 * Exposes a native clip processor to Java through a proxy that owns a native handle. create asks
 * native code for an instance built from a JPEG directory, a video path and a listener. process
 * forwards a slice of video segments together with the handle, and the handle is released once,
 * either explicitly or at finalization.
 */
package com.fenriro.sdk.visual_clip;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import app.firebase.ModelHandler;

@Keep
public interface VisualClip {

    @Nullable
    static VisualClip create(@NonNull String jpegDirectory,
                             @NonNull String videoPath,
                             @NonNull VisualClipListener visualClipListener) {
        // The native factory may return null, which is why the result is nullable.
        return CppProxy.create(
                jpegDirectory,
                videoPath,
                visualClipListener
        );
    }

    /**
     * Start video processing.
     * @param videos list of video-segments.
     */
    ArrayList<String> process(
            @NonNull ArrayList<VisualClipVideo> videos,
            int startIndex,
            int size);


    @Keep
    static final class CppProxy implements VisualClip {

        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is rejected; throw null raises a NullPointerException if throwRuntime
            // returns, so no proxy exists without a handle.
            if (nativeRef == 0) {
                ModelHandler.throwRuntime("nativeRef is zero");
                throw null;
            }
            this.nativeRef = nativeRef;
        }
        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy() {
            // getAndSet lets only the first caller, whether explicit or the finalizer, release the
            // handle, even across threads.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        @Override
        public void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }
        public static native VisualClip create(@NonNull String jpegDirectory,
                                               @NonNull String videoPath,
                                               @NonNull VisualClipListener visualClipListener);

        @Override
        public ArrayList<String> process(@NonNull ArrayList<VisualClipVideo> videos,
                                         int startIndex,
                                         int size) {
            // Passes this proxy's handle so native code acts on its own instance.
            return native_process(this.nativeRef, videos, startIndex, size);
        }

        private native ArrayList<String> native_process(long _nativeRef,
                                                        @NonNull ArrayList<VisualClipVideo> videos,
                                                        int startIndex,
                                                        int size);

    }
}
