/*
 * Passes a result handler to the inherited forward-geocoding task and adds no behaviour of its
 * own.
 */
package app.geocode;

import app.bridge.ResultHandler;

import geocoding.BaseForwardGeocodeTask;

public final class ForwardGeocodeTask extends BaseForwardGeocodeTask {
    public ForwardGeocodeTask(ResultHandler context) {
        super(context);
    }
}
