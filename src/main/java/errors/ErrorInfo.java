package errors;

/** Stand-in for a Play services location internal parcelable (not served here) that a request lists (location.LocationRequestInternal): a code and a message; the location creator (app.editor9.CreationViewModel kind 27) reads it. */
public final class ErrorInfo {
    @SuppressWarnings("unchecked")
    public static final android.os.Parcelable.Creator<ErrorInfo> CREATOR = new app.editor9.CreationViewModel(27);

    public final int code;
    public final String message;

    public ErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
