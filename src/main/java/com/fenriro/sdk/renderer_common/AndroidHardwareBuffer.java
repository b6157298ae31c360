/*
 * Wraps a native RGBA hardware buffer for Java callers. The static create hands width and height
 * to a native factory, which returns a CppProxy holding a native handle. Each instance method
 * forwards that handle to a matching native call. The handle itself is released through
 * _djinni_private_destroy, called directly or from finalize.
 */
package com.fenriro.sdk.renderer_common;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicBoolean;

@Keep
public interface AndroidHardwareBuffer {
  /**
   * @param width of AHB in RGBA format
   * @param height of AHB in RGBA format
   */
  public static @NonNull AndroidHardwareBuffer create(int width, int height) {
    return CppProxy.create(width, height);
  }

  /**
   * Unlocks the buffer and releases the memory AHardwareBuffer_release
   */
  public void destroy();

  public int width();

  public int height();

  public boolean isLocked();

  public boolean unlock();

  @Keep
  final static class CppProxy implements AndroidHardwareBuffer
  {

    private final long nativeRef;
    private final AtomicBoolean destroyed = new AtomicBoolean(false);

    private CppProxy(long nativeRef)
    {
        // Rejecting a zero handle means every later native call receives a nonzero reference.
        if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
        this.nativeRef = nativeRef;
    }

    private native void nativeDestroy(long nativeRef);
    public void _djinni_private_destroy()
    {
        // getAndSet lets only the first caller release the handle, so an explicit call and
        // finalize, or two threads, cannot free it twice.
        if (!this.destroyed.getAndSet(true))
            nativeDestroy(this.nativeRef);
    }
    public void finalize() throws java.lang.Throwable
    {
        _djinni_private_destroy();
        super.finalize();
    }

    @Override
    public void destroy()
    {
        // The destroyed flag is not set here, so the proxy's own release still runs later through
        // _djinni_private_destroy or finalize.
        native_destroy(this.nativeRef);
    }
    private native void native_destroy(long _nativeRef);

    @Override
    public int width()
    {
        return native_width(this.nativeRef);
    }
    private native int native_width(long _nativeRef);

    @Override
    public int height()
    {
        return native_height(this.nativeRef);
    }
    private native int native_height(long _nativeRef);

    @Override
    public boolean isLocked()
    {
        return native_isLocked(this.nativeRef);
    }
    private native boolean native_isLocked(long _nativeRef);

    @Override
    public boolean unlock()
    {
        return native_unlock(this.nativeRef);
    }
    private native boolean native_unlock(long _nativeRef);

    public static native AndroidHardwareBuffer create(int width, int height);
  }
}
