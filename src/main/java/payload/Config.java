package payload;

/** Stand-in for the passkey library's (sign-in, not rebuilt here) PRF output: whether it is enabled and its results. */
public final class Config {
    @SuppressWarnings("unchecked")
    public static final android.os.Parcelable.Creator<Config> CREATOR = new app.audio.ParcelCreator(23);

    public final boolean enabled;
    public final okio.ByteString results;

    public Config(boolean enabled, okio.ByteString results) {
        this.enabled = enabled;
        this.results = results;
    }
}
