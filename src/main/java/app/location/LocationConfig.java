package app.location;

import location.SensorRef;

/** Stand-in for a Play services location internal parcelable (not served here): an interval, a mode, a flag and the client identity it is made for; the location creator (app.editor9.CreationViewModel kind 12) reads it. */
public final class LocationConfig {
    @SuppressWarnings("unchecked")
    public static final android.os.Parcelable.Creator<LocationConfig> CREATOR = new app.editor9.CreationViewModel(12);

    public final long interval;
    public final int mode;
    public final boolean enabled;
    public final SensorRef sensorRef;

    public LocationConfig(long interval, int mode, boolean enabled, SensorRef sensorRef) {
        this.interval = interval;
        this.mode = mode;
        this.enabled = enabled;
        this.sensorRef = sensorRef;
    }
}
