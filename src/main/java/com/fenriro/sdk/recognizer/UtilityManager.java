package com.fenriro.sdk.recognizer;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.fenriro.sdk.utils.HardwareClass;
import com.fenriro.sdk.utils.LogRecordCallback;
import com.fenriro.sdk.utils.SeverityLevel;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * This is process-wide SDK setup. Every method is static and forwards to a static native in
 * CppProxy, so no instance is ever created or needed.
 */
@Keep
public interface UtilityManager {
  /**
   * Global initialization of SDK with given resources
   * @param resourcePaths Local path list with bundled or unpacked resources
   * @param cachePath Cache for app resources
   */
  public static void initialize(@NonNull ArrayList<String> resourcePaths, @NonNull String cachePath) {
    // Several resource roots are given at once here. addResourcePath and removeResourcePath later
    // change them one path per call.
    CppProxy.initialize(resourcePaths, cachePath);
  }

  public static void loadGlFunctions() {
    CppProxy.loadGlFunctions();
  }

  public static void release() {
    CppProxy.release();
  }

  public static void addResourcePath(@NonNull String resourcePath) {
    CppProxy.addResourcePath(resourcePath);
  }

  public static void removeResourcePath(@NonNull String resourcePath) {
    CppProxy.removeResourcePath(resourcePath);
  }

  /**
   *
   * @param handlerPrefixString Separator not included (for example "asset")
   */
  public static void addUrlSchemeHandler(@NonNull String handlerPrefixString) {
    CppProxy.addUrlSchemeHandler(handlerPrefixString);
  }

  /**
   *
   * @param handlerPrefixString Separator not included (for example "asset")
   */
  public static void removeUrlSchemeHandler(@NonNull String handlerPrefixString) {
    CppProxy.removeUrlSchemeHandler(handlerPrefixString);
  }

  /**
   * @param value whether to use the resources cache
   */
  public static void useResourcesCache(boolean value) {
    CppProxy.useResourcesCache(value);
  }

  /**
   * @return SDK version
   */
  public static int getFenriroSdkVersion() {
    return CppProxy.getFenriroSdkVersion();
  }

  /**
   * @return SDK version string
   */
  public static @NonNull String getFenriroSdkVersionString() {
    return CppProxy.getFenriroSdkVersionString();
  }

  /**
   * @return returns an integer that defines the version from an array of resources
   */
  public static int getFenriroSdkResourcesVersion() {
    return CppProxy.getFenriroSdkResourcesVersion();
  }

  /**
   * @return returns string that defines the version from an array of resources
   */
  public static @NonNull String getFenriroSdkResourcesVersionString() {
    return CppProxy.getFenriroSdkResourcesVersionString();
  }

  /**
   * @return returns string that defines the required minimum version of resources archive
   */
  public static @NonNull String getFenriroSdkResourcesVersionArchiveString() {
    return CppProxy.getFenriroSdkResourcesVersionArchiveString();
  }

  /**
   * @return bool if version is matched
   */
  public static boolean checkFenriroSdkResourcesVersion() {
    return CppProxy.checkFenriroSdkResourcesVersion();
  }

  /**
   * Checks resources version, ignoring patch version
   * @return bool if version is matched
   */
  public static boolean checkFenriroSdkResourcesVersionIgnorePatch() {
    // This check skips the patch part, so it can return true where checkFenriroSdkResourcesVersion
    // returns false. For example, 1.4.2 against 1.4.7 passes here but fails the strict check.
    return CppProxy.checkFenriroSdkResourcesVersionIgnorePatch();
  }

  /**
   * The callback object is handed to native code along with the threshold, and both arguments must
   * be non-null.
   */
  public static void setLogRecordCallback(@NonNull LogRecordCallback callback, @NonNull SeverityLevel min_severity) {
    CppProxy.setLogRecordCallback(callback, min_severity);
  }

  /**
   * Log string used in telemetry.
   */
  public static @NonNull String cpuEnv() {
    return CppProxy.cpuEnv();
  }

  /**
   * Enables telemetry
   */
  public static void enableTelemetry() {
    CppProxy.enableTelemetry();
  }

  /**
   * Enable diagnostics
   * @param json_params Json format string like {"key1":"value1","key2":"value2"}
   */
  public static void enableDiagnostics(@NonNull String json_params) {
    CppProxy.enableDiagnostics(json_params);
  }

  /**
   * Crash current app for test reporting. CPP Crash only!!!
   */
  public static void diagnosticCrash() {
    // The crash happens in native code, so no Java try/catch can intercept it. Call it only to
    // test crash reporting, never in normal flow.
    CppProxy.diagnosticCrash();
  }

  /**
   * Sets log level to limit the amount of overall log output
   * @param severity severity level
   */
  public static void setLogLevel(@NonNull SeverityLevel severity) {
    CppProxy.setLogLevel(severity);
  }

  public static @NonNull HardwareClass getHardwareClass() {
    return CppProxy.getHardwareClass();
  }
  /**
   * Holds only static natives plus the shared handle plumbing. The constructor, the handle and
   * destroy are never used by the static calls above.
   */
  @Keep
  final static class CppProxy implements UtilityManager
  {

    private final long nativeRef;
    private final AtomicBoolean destroyed = new AtomicBoolean(false);

    private CppProxy(long nativeRef)
    {
        if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
        this.nativeRef = nativeRef;
    }

    private native void nativeDestroy(long nativeRef);
    public void _djinni_private_destroy()
    {
        if (!this.destroyed.getAndSet(true))
            nativeDestroy(this.nativeRef);
    }
    public void finalize() throws java.lang.Throwable
    {
        _djinni_private_destroy();
        super.finalize();
    }

    public static native void initialize(ArrayList<String> resourcePaths, String cachePath);

    public static native void loadGlFunctions();

    public static native void release();

    public static native void addResourcePath(String resourcePath);

    public static native void removeResourcePath(String resourcePath);

    public static native void addUrlSchemeHandler(String handlerPrefixString);

    public static native void removeUrlSchemeHandler(String handlerPrefixString);

    public static native void useResourcesCache(boolean value);

    public static native int getFenriroSdkVersion();

    public static native String getFenriroSdkVersionString();

    public static native int getFenriroSdkResourcesVersion();

    public static native String getFenriroSdkResourcesVersionString();

    public static native String getFenriroSdkResourcesVersionArchiveString();

    public static native boolean checkFenriroSdkResourcesVersion();

    public static native boolean checkFenriroSdkResourcesVersionIgnorePatch();

    public static native void setLogRecordCallback(LogRecordCallback callback, SeverityLevel min_severity);

    public static native String cpuEnv();

    public static native void enableTelemetry();

    public static native void enableDiagnostics(String json_params);

    public static native void diagnosticCrash();

    public static native void setLogLevel(SeverityLevel severity);

    public static native HardwareClass getHardwareClass();
  }
}
