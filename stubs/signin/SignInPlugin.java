package signin;

/** Stand-in for the sign-in plugin (not served): the Flutter engine attaches it; helper is its credential helper. */
public final class SignInPlugin {
    public Object helper;
}
