package payload;

/** Stand-in for the passkey library's (sign-in, not rebuilt here) user verification entry: method, key protection and matcher protection. */
public final class Dimensions {
    @SuppressWarnings("unchecked")
    public static final android.os.Parcelable.Creator<Dimensions> CREATOR = new app.audio.ParcelCreator(19);

    public final int method;
    public final short keyProtection;
    public final short matcherProtection;

    public Dimensions(int method, short keyProtection, short matcherProtection) {
        this.method = method;
        this.keyProtection = keyProtection;
        this.matcherProtection = matcherProtection;
    }
}
