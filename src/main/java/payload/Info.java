package payload;

/** Stand-in for the passkey library's (sign-in, not rebuilt here) error answer: its code, an internal code and message. */
public final class Info {
    @SuppressWarnings("unchecked")
    public static final android.os.Parcelable.Creator<Info> CREATOR = new app.audio.ParcelCreator(26);

    public final int code;
    public final int internalCode;
    public final String message;

    public Info(int code, int internalCode, String message) {
        this.code = code;
        this.internalCode = internalCode;
        this.message = message;
    }
}
