package signin;

/** Stand-in for the sign-in plugin's successful result: the signed-in user. */
public final class SignInSuccess {
    public final SignedInUser user;

    public SignInSuccess(SignedInUser user) {
        this.user = user;
    }
}
