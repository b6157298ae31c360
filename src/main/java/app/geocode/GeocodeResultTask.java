/*
 * Passes a result handler to the inherited geocode result task and adds nothing else.
 */
package app.geocode;

import app.bridge.ResultHandler;

import geocoding.BaseGeocodeResultTask;

public final class GeocodeResultTask extends BaseGeocodeResultTask {
    public GeocodeResultTask(ResultHandler context) {
        super(context);
    }
}
