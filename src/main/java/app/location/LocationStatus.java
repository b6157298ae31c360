package app.location;

import com.google.android.gms.common.api.Status;

/** Stand-in for Play services location's internal settings result (not served here): a Status and the location flags; the location creator (app.editor9.CreationViewModel kind 17) reads it. */
public final class LocationStatus {
    @SuppressWarnings("unchecked")
    public static final android.os.Parcelable.Creator<LocationStatus> CREATOR = new app.editor9.CreationViewModel(17);

    public final Status status;
    public final LocationFlags locationFlags;

    public LocationStatus(Status status, LocationFlags locationFlags) {
        this.status = status;
        this.locationFlags = locationFlags;
    }
}
