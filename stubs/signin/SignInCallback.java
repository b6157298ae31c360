package signin;

/** Stand-in for the sign-in plugin's reply to Dart: receives one SignInSuccess or SignInFailure. */
public interface SignInCallback {
    void onResult(Object result);
}
