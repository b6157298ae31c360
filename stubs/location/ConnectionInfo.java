package location;

import android.app.PendingIntent;
import android.os.IBinder;

/** Stand-in for a Play services internal parcelable (not served here): an error code, two binders, a resolution and an error message; the shared creator (parcel.ParcelCreator kind 12) builds it. */
public final class ConnectionInfo {
    public final int errorCode;
    public final IBinder appInstance;
    public final IBinder connectionImpl;
    public final PendingIntent resolution;
    public final String errorMessage;

    public ConnectionInfo(int errorCode, IBinder appInstance, IBinder connectionImpl, PendingIntent resolution, String errorMessage) {
        this.errorCode = errorCode;
        this.appInstance = appInstance;
        this.connectionImpl = connectionImpl;
        this.resolution = resolution;
        this.errorMessage = errorMessage;
    }
}
