package payload;

/** Stand-in for the passkey library's (sign-in, not rebuilt here) device public key output: the signature and the authenticator output. */
public final class Keys {
    @SuppressWarnings("unchecked")
    public static final android.os.Parcelable.Creator<Keys> CREATOR = new app.audio.ParcelCreator(22);

    public final okio.ByteString signature;
    public final okio.ByteString authenticatorOutput;

    public Keys(okio.ByteString signature, okio.ByteString authenticatorOutput) {
        this.signature = signature;
        this.authenticatorOutput = authenticatorOutput;
    }
}
