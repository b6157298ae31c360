package location;

import com.google.android.gms.location.LocationRequest;

import java.util.List;

import errors.ErrorInfo;

/** Stand-in for Play services location's internal request wrapper (not served here): the request, the clients it is made for, four flags and a distance bound; the shared creator (parcel.ParcelCreator kind 13) reads it. */
public final class LocationRequestInternal {
    @SuppressWarnings("unchecked")
    public static final android.os.Parcelable.Creator<LocationRequestInternal> CREATOR = new parcel.ParcelCreator(13);

    public final LocationRequest request;
    public final List<ErrorInfo> errorInfos;
    public final boolean clients;
    public final boolean awareness;
    public final boolean geofencing;
    public final boolean restricted;
    public final long clipDistanceMeters;

    public LocationRequestInternal(LocationRequest request, List<ErrorInfo> errorInfos, boolean clients, boolean awareness,
                                   boolean geofencing, boolean restricted, long clipDistanceMeters) {
        this.request = request;
        this.errorInfos = errorInfos;
        this.clients = clients;
        this.awareness = awareness;
        this.geofencing = geofencing;
        this.restricted = restricted;
        this.clipDistanceMeters = clipDistanceMeters;
    }
}
