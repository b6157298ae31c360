package payload;

/** Stand-in for the passkey library's (sign-in, not rebuilt here) extension outputs. */
public final class Options {
    @SuppressWarnings("unchecked")
    public static final android.os.Parcelable.Creator<Options> CREATOR = new app.audio.ParcelCreator(20);

    public final ItemList entries;
    public final Keys devicePublicKey;
    public final Toggle credProps;
    public final Config prf;
    public final String txAuthSimple;

    public Options(ItemList entries, Keys devicePublicKey, Toggle credProps, Config prf, String txAuthSimple) {
        this.entries = entries;
        this.devicePublicKey = devicePublicKey;
        this.credProps = credProps;
        this.prf = prf;
        this.txAuthSimple = txAuthSimple;
    }
}
