package holder;

import android.content.Intent;

/** Stand-in for the cloud-messaging library's message parcelable (not served here): the Intent that carried the message (field 1); the shared creator (parcel.ParcelCreator kind 21) builds it. */
public final class IntentHolder {
    public final Intent intent;

    public IntentHolder(Intent intent) {
        this.intent = intent;
    }
}
