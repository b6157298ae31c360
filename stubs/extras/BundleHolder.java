package extras;

import android.os.Bundle;

/** Stand-in for a Play services internal parcelable (not served here) that carries one extras Bundle (field 2); the shared creator (parcel.ParcelCreator kind 24) builds it. */
public final class BundleHolder {
    public final Bundle extras;

    public BundleHolder(Bundle extras) {
        this.extras = extras;
    }
}
