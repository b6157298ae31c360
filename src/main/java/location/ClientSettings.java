package location;

import android.app.PendingIntent;
import android.os.IBinder;

/** Stand-in for Play services location's internal request-update parcelable (not served here): an operation index, the request, three binders, a PendingIntent and an impersonation string; the shared creator (parcel.ParcelCreator kind 14) builds it. */
public final class ClientSettings {
    public final int index;
    public final LocationRequestInternal request;
    public final IBinder client;
    public final IBinder listener;
    public final PendingIntent intent;
    public final IBinder callback;
    public final String impersonation;

    public ClientSettings(int index, LocationRequestInternal request, IBinder client, IBinder listener, PendingIntent intent,
                          IBinder callback, String impersonation) {
        this.index = index;
        this.request = request;
        this.client = client;
        this.listener = listener;
        this.intent = intent;
        this.callback = callback;
        this.impersonation = impersonation;
    }
}
