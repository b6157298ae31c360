package signin;

/** Stand-in for the sign-in plugin's reply helper: completes a pending sign-in once it has a result. */
public final class SignInResults {
    private SignInResults() {
    }

    public static void complete(SignInCallback callback, Object result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
