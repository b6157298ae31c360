package com.fenriro.sdk.recognizer;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.fenriro.sdk.types.FrameData;

import java.util.concurrent.atomic.AtomicBoolean;

/** Base abstract class of "feature" - single Recognizer processing block */
@Keep
public interface Feature {
  /**
   * Does all data processing for feature: calc state, output video effects to
   * rendered and load output recognizer data to it.
   * @param inputOutputRecognizerData (in and out) output BnbRecognizerData data structure with
   *                           camera frame and recognizer result data.
   */
  void process(@NonNull FrameData inputOutputRecognizerData);

  /**
   * Postprocess output recognizer data in some way, process extended
   * logic or something like this. If it is not ready, just copy from in to out
   * value
   *
   * @param inData input not modified recognizer data vector
   * @param outData postprocessed output data (can be same as incoming data)
   */
  void postprocess(@NonNull FrameData inData, @NonNull FrameData outData);

  void clean();

  /**
   * Identifies feature in map and as usage key
   * @return feature id
   */
  long id();

  /**
   * Get human-readable feature name.
   * @return feature name
   */
  @NonNull String name();

  /**
   * Check if feature require execute in main thread
   * @return false - can be executed in any thread, true - must be executed in main thread
   */
  boolean requiresMainThread();

  @Keep
  final static class CppProxy implements Feature
  {

    /**
     * This is the handle to the native object. It is never changed or cleared, so call no method
     * after _djinni_private_destroy has released it.
     */
    private final long nativeRef;
    private final AtomicBoolean destroyed = new AtomicBoolean(false);

    private CppProxy(long nativeRef)
    {
        // A zero handle would leave every later native call pointing at nothing, so construction
        // fails at once instead.
        if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
        this.nativeRef = nativeRef;
    }

    private native void nativeDestroy(long nativeRef);
    public void _djinni_private_destroy()
    {
        // getAndSet lets only the first caller release the handle. A manual call, racing threads
        // and the later finalize together still free it at most once.
        if (!this.destroyed.getAndSet(true))
            nativeDestroy(this.nativeRef);
    }
    /**
     * Frees the native object if nothing freed it earlier, then runs the base class cleanup.
     */
    public void finalize() throws java.lang.Throwable
    {
        _djinni_private_destroy();
        super.finalize();
    }

    @Override
    public void process(FrameData inputOutputRecognizerData)
    {
        native_process(this.nativeRef, inputOutputRecognizerData);
    }
    private native void native_process(long _nativeRef, FrameData inputOutputRecognizerData);

    @Override
    public void postprocess(FrameData inData, FrameData outData)
    {
        native_postprocess(this.nativeRef, inData, outData);
    }
    private native void native_postprocess(long _nativeRef, FrameData inData, FrameData outData);

    @Override
    public void clean()
    {
        native_clean(this.nativeRef);
    }
    private native void native_clean(long _nativeRef);

    @Override
    public long id()
    {
        return native_id(this.nativeRef);
    }
    private native long native_id(long _nativeRef);

    @Override
    public String name()
    {
        return native_name(this.nativeRef);
    }
    private native String native_name(long _nativeRef);

    @Override
    public boolean requiresMainThread()
    {
        return native_requiresMainThread(this.nativeRef);
    }
    private native boolean native_requiresMainThread(long _nativeRef);
  }
}
