package app.location;

/** Stand-in for Play services location's internal availability window (not served here): a begin time, a status, a source and an end time; the location creator (app.editor9.CreationViewModel kind 19) reads it. */
public final class LocationWindow {
    @SuppressWarnings("unchecked")
    public static final android.os.Parcelable.Creator<LocationWindow> CREATOR = new app.editor9.CreationViewModel(19);

    public final long beginTime;
    public final int status;
    public final int source;
    public final long endTime;

    public LocationWindow(long beginTime, int status, int source, long endTime) {
        this.beginTime = beginTime;
        this.status = status;
        this.source = source;
        this.endTime = endTime;
    }
}
