package gm;

/** Stand-in for the Flutter engine's method call (the engine is not served): a method name and its arguments from Dart. */
public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }
}
