package payload;

/** Stand-in for the passkey library's (sign-in, not rebuilt here) credential properties output: whether the key is resident. */
public final class Toggle {
    @SuppressWarnings("unchecked")
    public static final android.os.Parcelable.Creator<Toggle> CREATOR = new app.audio.ParcelCreator(21);

    public final boolean residentKey;

    public Toggle(boolean residentKey) {
        this.residentKey = residentKey;
    }
}
