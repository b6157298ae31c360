package holder;

import android.os.IBinder;

/** Stand-in for a Play services internal parcelable (not served here) that is one strong binder; the shared creator (parcel.ParcelCreator kind 22) builds it. */
public final class BinderHolder {
    public final IBinder binder;

    public BinderHolder(IBinder binder) {
        this.binder = binder;
    }
}
