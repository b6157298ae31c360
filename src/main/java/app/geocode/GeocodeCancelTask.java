/*
 * Passes a result handler to the inherited geocode-cancel task and adds nothing else.
 */
package app.geocode;

import app.bridge.ResultHandler;

import geocoding.BaseGeocodeCancelTask;

public final class GeocodeCancelTask extends BaseGeocodeCancelTask {
    public GeocodeCancelTask(ResultHandler context) {
        super(context);
    }
}
