package wrapper;

import android.os.Bundle;

/** Stand-in for a Play services internal parcelable (not served here) that carries one result Bundle (field 1); the shared creator (parcel.ParcelCreator kind 11) builds it. */
public final class BundleWrapper {
    public final Bundle resultData;

    public BundleWrapper(Bundle resultData) {
        this.resultData = resultData;
    }
}
