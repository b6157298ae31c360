package app.editor9;

import android.os.Parcel;
import android.os.WorkSource;

import app.location.LocationWindow;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationRequest;

/**
 * Builds the served LocationAvailability and LocationRequest for the location creator (CreationViewModel kinds 13
 * and 14), whose constructors are the library's own: the fields that the creator read are written again under the
 * same field ids and read back through the library's CREATOR. A request's client identity (field 17) is left out:
 * its stand-in (location.SensorRef) has no parcel form.
 */
final class LocationParcels {
    private LocationParcels() {
    }

    static LocationAvailability availability(int locationStatus, int cellStatus, int wifiStatus, long elapsedRealtimeNs,
                                             LocationWindow[] windows) {
        Parcel parcel = Parcel.obtain();
        try {
            int start = SafeParcelWriter.beginObjectHeader(parcel);
            SafeParcelWriter.writeInt(parcel, 1, cellStatus);
            SafeParcelWriter.writeInt(parcel, 2, wifiStatus);
            SafeParcelWriter.writeLong(parcel, 3, elapsedRealtimeNs);
            SafeParcelWriter.writeInt(parcel, 4, locationStatus);
            if (windows != null) {
                // A typed array field: the field header with its size, then the count and each element behind a
                // non-null marker, each element an object of its own (status 1, source 2, begin 3, end 4).
                parcel.writeInt(0xFFFF0000 | 5);
                int sizePosition = parcel.dataPosition();
                parcel.writeInt(0);
                int dataStart = parcel.dataPosition();
                parcel.writeInt(windows.length);
                for (LocationWindow window : windows) {
                    parcel.writeInt(1);
                    int windowStart = SafeParcelWriter.beginObjectHeader(parcel);
                    SafeParcelWriter.writeInt(parcel, 1, window.status);
                    SafeParcelWriter.writeInt(parcel, 2, window.source);
                    SafeParcelWriter.writeLong(parcel, 3, window.beginTime);
                    SafeParcelWriter.writeLong(parcel, 4, window.endTime);
                    SafeParcelWriter.finishObjectHeader(parcel, windowStart);
                }
                int dataEnd = parcel.dataPosition();
                parcel.setDataPosition(sizePosition);
                parcel.writeInt(dataEnd - dataStart);
                parcel.setDataPosition(dataEnd);
            }
            SafeParcelWriter.finishObjectHeader(parcel, start);
            parcel.setDataPosition(0);
            return LocationAvailability.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    static LocationRequest request(int priority, long intervalMillis, long fastestIntervalMillis, long maxWaitMillis,
                                   long expireAtMillis, long durationMillis, int maxUpdates, float minDistance,
                                   boolean waitForAccurate, long maxAgeMillis, int granularity, int throttle, boolean bypass,
                                   WorkSource workSource) {
        Parcel parcel = Parcel.obtain();
        try {
            int start = SafeParcelWriter.beginObjectHeader(parcel);
            SafeParcelWriter.writeInt(parcel, 1, priority);
            SafeParcelWriter.writeLong(parcel, 2, intervalMillis);
            SafeParcelWriter.writeLong(parcel, 3, fastestIntervalMillis);
            SafeParcelWriter.writeLong(parcel, 5, expireAtMillis);
            SafeParcelWriter.writeInt(parcel, 6, maxUpdates);
            SafeParcelWriter.writeFloat(parcel, 7, minDistance);
            SafeParcelWriter.writeLong(parcel, 8, maxWaitMillis);
            SafeParcelWriter.writeBoolean(parcel, 9, waitForAccurate);
            SafeParcelWriter.writeLong(parcel, 10, durationMillis);
            SafeParcelWriter.writeLong(parcel, 11, maxAgeMillis);
            SafeParcelWriter.writeInt(parcel, 12, granularity);
            SafeParcelWriter.writeInt(parcel, 13, throttle);
            SafeParcelWriter.writeBoolean(parcel, 15, bypass);
            SafeParcelWriter.writeParcelable(parcel, 16, workSource, 0, false);
            SafeParcelWriter.finishObjectHeader(parcel, start);
            parcel.setDataPosition(0);
            return LocationRequest.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }
}
