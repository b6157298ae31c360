package holder;

import android.content.Intent;

/** Stand-in for a Play services internal parcelable (not served here) that carries one Intent (field 1), as a cloud message does; the shared creator (parcel.ParcelCreator kind 21) builds it. */
public final class IntentHolder {
    public final Intent intent;

    public IntentHolder(Intent intent) {
        this.intent = intent;
    }
}
