/*
 * Receives the platform geocoder's callbacks for a reverse-geocoding task and hands each outcome
 * to the main thread. Both callbacks wrap their payload and this listener in a dispatch task
 * tagged with a numeric kind: 24 for an address list and 23 for an error message. Each callback
 * then posts that task through a new handler on the main looper, so the work runs on the UI thread
 * and not on the thread the geocoder called from.
 */
package app.geocode;

import app.bridge.ResultHandler;
import app.dispatch.DispatchTask;

import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public final class GeocoderListener implements Geocoder.GeocodeListener {
    public final ReverseGeocodeTask owner;

    public GeocoderListener(ReverseGeocodeTask owner) {
        this.owner = owner;
    }

    @Override // android.location.Geocoder.GeocodeListener
    public final void onGeocode(List<Address> addresses) {
        ResultHandler handler = this.owner.resultHandler;
        DispatchTask task = new DispatchTask(24, this, addresses);
        new Handler(Looper.getMainLooper()).post(task);
    }

    @Override // android.location.Geocoder.GeocodeListener
    public final void onError(String message) {
        ResultHandler handler = this.owner.resultHandler;
        DispatchTask task = new DispatchTask(23, this, message);
        new Handler(Looper.getMainLooper()).post(task);
    }
}
