package payload;

/** Stand-in for the passkey library's (sign-in, not rebuilt here) assertion answer: key handle, client data, authenticator data, signature and user handle. */
public final class Blobs {
    @SuppressWarnings("unchecked")
    public static final android.os.Parcelable.Creator<Blobs> CREATOR = new app.audio.ParcelCreator(24);

    public final byte[] keyHandle;
    public final byte[] clientData;
    public final byte[] authenticatorData;
    public final byte[] signature;
    public final byte[] userHandle;

    public Blobs(byte[] keyHandle, byte[] clientData, byte[] authenticatorData, byte[] signature, byte[] userHandle) {
        this.keyHandle = keyHandle;
        this.clientData = clientData;
        this.authenticatorData = authenticatorData;
        this.signature = signature;
        this.userHandle = userHandle;
    }
}
