package app.location;

/** Stand-in for Play services location's internal settings states (not served here): whether GPS, network and BLE location are usable and present; the location creator (app.editor9.CreationViewModel kind 18) reads it. */
public final class LocationFlags {
    @SuppressWarnings("unchecked")
    public static final android.os.Parcelable.Creator<LocationFlags> CREATOR = new app.editor9.CreationViewModel(18);

    public final boolean gpsUsable;
    public final boolean networkUsable;
    public final boolean bleUsable;
    public final boolean gpsPresent;
    public final boolean networkPresent;
    public final boolean blePresent;

    public LocationFlags(boolean gpsUsable, boolean networkUsable, boolean bleUsable, boolean gpsPresent, boolean networkPresent,
                         boolean blePresent) {
        this.gpsUsable = gpsUsable;
        this.networkUsable = networkUsable;
        this.bleUsable = bleUsable;
        this.gpsPresent = gpsPresent;
        this.networkPresent = networkPresent;
        this.blePresent = blePresent;
    }
}
