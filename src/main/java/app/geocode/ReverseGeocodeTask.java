/*
 * Passes a result handler to the inherited reverse-geocoding task; the geocoder listener reads
 * that handler from its owner.
 */
package app.geocode;

import app.bridge.ResultHandler;

import geocoding.BaseReverseGeocodeTask;

public final class ReverseGeocodeTask extends BaseReverseGeocodeTask {
    public ReverseGeocodeTask(ResultHandler context) {
        super(context);
    }
}
