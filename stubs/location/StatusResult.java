package location;

import com.google.android.gms.common.api.Status;

/** Stand-in for a Play services location internal parcelable (not served here) that carries one Status (field 1); the shared creator (parcel.ParcelCreator kind 16) builds it. */
public final class StatusResult {
    public final Status status;

    public StatusResult(Status status) {
        this.status = status;
    }
}
