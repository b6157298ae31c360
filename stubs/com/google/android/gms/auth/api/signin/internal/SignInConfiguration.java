package com.google.android.gms.auth.api.signin.internal;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

/** Stand-in for play-services-auth's internal SignInConfiguration (sign-in, not served or rebuilt here): the account (field 2) and the sign-in options (field 5); the shared creator (parcel.ParcelCreator kind 8) builds it. */
public final class SignInConfiguration {
    public final String account;
    public final GoogleSignInOptions options;

    public SignInConfiguration(String account, GoogleSignInOptions options) {
        this.account = account;
        this.options = options;
    }
}
