package app.results;

/** Stand-in for a Play services internal parcelable (not served here): a time, a code, a message, a flag and an extra int; the location creator (app.editor9.CreationViewModel, any kind past 28) reads it. */
public final class MixedRecord {
    public final long time;
    public final int code;
    public final String message;
    public final boolean flag;
    public final int extra;

    public MixedRecord(long time, int code, String message, boolean flag, int extra) {
        this.time = time;
        this.code = code;
        this.message = message;
        this.flag = flag;
        this.extra = extra;
    }
}
