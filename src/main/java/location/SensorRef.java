package location;

import java.util.List;

import alarm.AlarmConfig;

/** Stand-in for Play services location's internal client identity (not served here): an index, three strings, its feature list and the identity it stands for (itself a SensorRef); the shared creator (parcel.ParcelCreator kind 15) reads it. */
public final class SensorRef {
    @SuppressWarnings("unchecked")
    public static final android.os.Parcelable.Creator<SensorRef> CREATOR = new parcel.ParcelCreator(15);

    public final int index;
    public final String url;
    public final String button;
    public final String link;
    public final List<AlarmConfig> alarms;
    public final SensorRef sensorRef;

    public SensorRef(int index, String url, String button, String link, List<AlarmConfig> alarms, SensorRef sensorRef) {
        this.index = index;
        this.url = url;
        this.button = button;
        this.link = link;
        this.alarms = alarms;
        this.sensorRef = sensorRef;
    }
}
