package com.google.android.gms.auth.api.signin;

/** Stand-in for play-services-auth's SignInAccount (sign-in, not served or rebuilt here): an account name, the Google sign-in account and a user id; the shared creator (parcel.ParcelCreator kind 1) builds it. */
public final class SignInAccount {
    public final String account;
    public final GoogleSignInAccount signInAccount;
    public final String userId;

    public SignInAccount(String account, GoogleSignInAccount signInAccount, String userId) {
        this.account = account;
        this.signInAccount = signInAccount;
        this.userId = userId;
    }
}
