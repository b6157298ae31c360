package app.alarm;

import android.app.PendingIntent;

/** Stand-in for a Play services internal parcelable (not served here): a version, a code, a PendingIntent, a message and an optional int; the location creator (app.editor9.CreationViewModel kind 10) reads it, and an IntentResult holds one. */
public final class AlarmEvent {
    @SuppressWarnings("unchecked")
    public static final android.os.Parcelable.Creator<AlarmEvent> CREATOR = new app.editor9.CreationViewModel(10);

    public final int version;
    public final int code;
    public final PendingIntent pendingIntent;
    public final String message;
    public final Integer optionalValue;

    public AlarmEvent(int version, int code, PendingIntent pendingIntent, String message, Integer optionalValue) {
        this.version = version;
        this.code = code;
        this.pendingIntent = pendingIntent;
        this.message = message;
        this.optionalValue = optionalValue;
    }
}
