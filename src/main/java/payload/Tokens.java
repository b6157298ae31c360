package payload;

/** Stand-in for the passkey library's (sign-in, not rebuilt here) attestation answer: key handle, client data, attestation object and transports. */
public final class Tokens {
    @SuppressWarnings("unchecked")
    public static final android.os.Parcelable.Creator<Tokens> CREATOR = new app.audio.ParcelCreator(25);

    public final byte[] keyHandle;
    public final byte[] clientData;
    public final byte[] attestationObject;
    public final String[] transports;

    public Tokens(byte[] keyHandle, byte[] clientData, byte[] attestationObject, String[] transports) {
        this.keyHandle = keyHandle;
        this.clientData = clientData;
        this.attestationObject = attestationObject;
        this.transports = transports;
    }
}
