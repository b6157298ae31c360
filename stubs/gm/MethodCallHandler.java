package gm;

/** Stand-in for the Flutter engine's method call handler: serves the calls on one method channel. */
public interface MethodCallHandler {
    void onMethodCall(MethodCall call, MethodResult result);
}
