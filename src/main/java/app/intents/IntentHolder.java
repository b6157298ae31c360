package app.intents;

import android.content.Intent;

/** Stand-in for a Play services internal parcelable (not served here): a version, a code and an Intent; the location creator (app.editor9.CreationViewModel kind 22) reads it. */
public final class IntentHolder {
    @SuppressWarnings("unchecked")
    public static final android.os.Parcelable.Creator<IntentHolder> CREATOR = new app.editor9.CreationViewModel(22);

    public final int version;
    public final int code;
    public final Intent intent;

    public IntentHolder(int version, int code, Intent intent) {
        this.version = version;
        this.code = code;
        this.intent = intent;
    }
}
