package gm;

/** Stand-in for the Flutter engine's method result: a handler answers each call once, through one of these. */
public interface MethodResult {
    void success(Object result);

    void error(String errorCode, String errorMessage, Object errorDetails);

    void notImplemented();
}
