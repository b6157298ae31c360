package alarm;

/** Stand-in for a Play services internal parcelable (not served here) that a client identity lists (location.SensorRef): a name, a type, a time and a flag; the location creator (app.editor9.CreationViewModel kind 11) reads it. */
public final class AlarmConfig {
    @SuppressWarnings("unchecked")
    public static final android.os.Parcelable.Creator<AlarmConfig> CREATOR = new app.editor9.CreationViewModel(11);

    public final long time;
    public final int type;
    public final String name;
    public final boolean enabled;

    public AlarmConfig(long time, int type, String name, boolean enabled) {
        this.time = time;
        this.type = type;
        this.name = name;
        this.enabled = enabled;
    }
}
