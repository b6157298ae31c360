package gm;

/** Stand-in for the Flutter engine's method call (the engine is not served): a method name and its arguments from Dart. */
public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /** The argument under key, from a map or a JSON object; null when there are none. */
    @SuppressWarnings("unchecked")
    public <T> T argument(String key) {
        if (arguments == null) {
            return null;
        }
        if (arguments instanceof java.util.Map) {
            return (T) ((java.util.Map<?, ?>) arguments).get(key);
        }
        if (arguments instanceof org.json.JSONObject) {
            return (T) ((org.json.JSONObject) arguments).opt(key);
        }
        throw new ClassCastException(arguments.getClass().getName() + " holds no named arguments");
    }
}
