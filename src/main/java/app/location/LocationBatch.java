package app.location;

import com.google.android.gms.location.LocationRequest;

import java.util.List;

/** Stand-in for Play services location's internal settings request (not served here): the location requests, whether to always show the dialog and whether BLE is needed; the location creator (app.editor9.CreationViewModel kind 16) reads it. */
public final class LocationBatch {
    @SuppressWarnings("unchecked")
    public static final android.os.Parcelable.Creator<LocationBatch> CREATOR = new app.editor9.CreationViewModel(16);

    public final List<LocationRequest> requests;
    public final boolean alwaysShow;
    public final boolean useBle;

    public LocationBatch(List<LocationRequest> requests, boolean alwaysShow, boolean useBle) {
        this.requests = requests;
        this.alwaysShow = alwaysShow;
        this.useBle = useBle;
    }
}
