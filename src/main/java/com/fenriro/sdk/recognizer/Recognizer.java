package com.fenriro.sdk.recognizer;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.fenriro.sdk.types.FeatureId;
import com.fenriro.sdk.types.FrameData;

import java.util.HashSet;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Recognizer - process incoming camera data, output processed feature data
 */
@Keep
public interface Recognizer {

  /**
   * Create instance for single use.
   * @param mode Recognizer mode
   * @return recognizer
   */
  public static @NonNull Recognizer create(@NonNull RecognizerMode mode) {
    // Every call builds a new native recognizer, which the doc above marks for single use.
    return CppProxy.create(mode);
  }

  /**
   * This is static, so a FeatureId can be turned into its long value before any recognizer exists.
   */
  public static long getFeatureId(FeatureId id) {
    return CppProxy.getFeatureId(id);
  }

  /**
   * Start all internal features threads.
   */
  public void start();

  /**
   * Stop all internal features threads
   */
  public void stop();

  /**
   * Pause recognizer
   */
  public void pause();

  /**
   * Clear all features, reinit recognizer state
   */
  public void clear();

  /**
   * Add feature into recognizer features graph.
   * @param feature           input new feature to recognizer graph
   * @param features_required input set of feature_id which required as input for current feature.
   */
  public void addFeature(@NonNull Feature feature, @NonNull HashSet<FeatureId> features_required);

  /**
   * Find feature by id in features map and remove it if exist
   * @param feature searching feature
   */
  public void removeFeature(@NonNull Feature feature);

  /**
   * Add features into recognizer graph.
   *
   * @param features input features set
   */
  public void setFeatures(HashSet<FeatureId> features);

  /**
   * Return added feature by id.
   *
   * @param name feature id
   * @return found feature or null if it is not found
   */
  public Feature getFeature(@NonNull FeatureId name);

  /**
   * Push camera frame to Recognizer
   * @param inputCameraData BnbRecognizerData camera frame and optional metadata processing results
   */
  public void pushCameraFrame(@NonNull FrameData inputCameraData);

  /**
   * Get frame from recognizer pending frame buffer. Use in offline mode
   * @param inputOutputdata frame data to fill
   * @return true if all data pulled from recognizer buffer
   */
  public boolean popFrameData(@NonNull FrameData inputOutputdata);

  /**
   * Run recognizer one frame processing step.
   *
   * Run synchronously
   */
  public void process(@NonNull FrameData outputData);

  /**
   * Set recognizer offline mode
   *
   * @param offline mode
   */
  public void setOfflineMode(boolean offline);

  /**
   * Set processing mode. Can change mode in runtime
   */
  public void setUseFutureInterpolate(boolean useFutureInterpolate);

  /**
   * Set processing mode. Can change mode in runtime
   */
  public void setUseFutureFilter(boolean useFutureFilter);

  public void setEnabledEyebrowsLmsProcess(boolean enabled);

  public void setMaxFaces(int count);
  /**
   * Uses the same bridge as Feature.CppProxy. The constructor is private and no Java code here
   * calls it, so instances reach Java from the native side through create or getFeature.
   */
  @Keep
  final static class CppProxy implements Recognizer
  {

    /**
     * The handle is never cleared, so no method may run after _djinni_private_destroy.
     */
    private final long nativeRef;
    private final AtomicBoolean destroyed = new AtomicBoolean(false);

    private CppProxy(long nativeRef)
    {
        // A zero handle is refused so that no proxy ever forwards calls to nothing.
        if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
        this.nativeRef = nativeRef;
    }

    private native void nativeDestroy(long nativeRef);
    public void _djinni_private_destroy()
    {
        // Only the first caller releases the handle, whether that is a manual call, a racing
        // thread or finalize.
        if (!this.destroyed.getAndSet(true))
            nativeDestroy(this.nativeRef);
    }
    /**
     * Frees the native recognizer if it was not released earlier, then runs the base class
     * cleanup.
     */
    public void finalize() throws java.lang.Throwable
    {
        _djinni_private_destroy();
        super.finalize();
    }

    @Override
    public void start()
    {
        native_start(this.nativeRef);
    }
    private native void native_start(long _nativeRef);

    @Override
    public void stop()
    {
        native_stop(this.nativeRef);
    }
    private native void native_stop(long _nativeRef);

    @Override
    public void pause()
    {
        native_pause(this.nativeRef);
    }
    private native void native_pause(long _nativeRef);

    @Override
    public void clear()
    {
        native_clear(this.nativeRef);
    }
    private native void native_clear(long _nativeRef);

    @Override
    public void addFeature(Feature feature, HashSet<FeatureId> features_required)
    {
        // The feature and the required-id set go to native code together. An empty set means the
        // feature names no other feature as input.
        native_addFeature(this.nativeRef, feature, features_required);
    }
    private native void native_addFeature(long _nativeRef, Feature feature, HashSet<FeatureId> features_required);

    @Override
    public void removeFeature(Feature feature)
    {
        native_removeFeature(this.nativeRef, feature);
    }
    private native void native_removeFeature(long _nativeRef, Feature feature);

    @Override
    public void setFeatures(HashSet<FeatureId> features)
    {
        native_setFeatures(this.nativeRef, features);
    }
    private native void native_setFeatures(long _nativeRef, HashSet<FeatureId> features);

    @Override
    public Feature getFeature(FeatureId name)
    {
        return native_getFeature(this.nativeRef, name);
    }
    private native Feature native_getFeature(long _nativeRef, FeatureId name);

    @Override
    public void pushCameraFrame(FrameData inputCameraData)
    {
        native_pushCameraFrame(this.nativeRef, inputCameraData);
    }
    private native void native_pushCameraFrame(long _nativeRef, FrameData inputCameraData);

    @Override
    public boolean popFrameData(FrameData inputOutputdata)
    {
        return native_popFrameData(this.nativeRef, inputOutputdata);
    }
    private native boolean native_popFrameData(long _nativeRef, FrameData inputOutputdata);

    @Override
    public void process(FrameData outputData)
    {
        native_process(this.nativeRef, outputData);
    }
    private native void native_process(long _nativeRef, FrameData outputData);

    @Override
    public void setOfflineMode(boolean offline)
    {
        native_setOfflineMode(this.nativeRef, offline);
    }
    private native void native_setOfflineMode(long _nativeRef, boolean offline);

    @Override
    public void setUseFutureInterpolate(boolean useFutureInterpolate)
    {
        native_setUseFutureInterpolate(this.nativeRef, useFutureInterpolate);
    }
    private native void native_setUseFutureInterpolate(long _nativeRef, boolean useFutureInterpolate);

    @Override
    public void setUseFutureFilter(boolean useFutureFilter)
    {
        native_setUseFutureFilter(this.nativeRef, useFutureFilter);
    }
    private native void native_setUseFutureFilter(long _nativeRef, boolean useFutureFilter);

    @Override
    public void setEnabledEyebrowsLmsProcess(boolean enabled)
    {
        native_setEnabledEyebrowsLmsProcess(this.nativeRef, enabled);
    }
    private native void native_setEnabledEyebrowsLmsProcess(long _nativeRef, boolean enabled);

    @Override
    public void setMaxFaces(int count)
    {
        native_setMaxFaces(this.nativeRef, count);
    }
    private native void native_setMaxFaces(long _nativeRef, int count);

    /**
     * create and getFeatureId are static natives, so they work without a handle and are reached
     * only through the interface's static methods.
     */
    public static native Recognizer create(RecognizerMode mode);

    public static native long getFeatureId(FeatureId id);
  }
}
