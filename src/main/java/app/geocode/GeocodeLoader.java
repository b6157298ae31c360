/*
 * Passes a result handler to the inherited geocode loader and adds nothing else.
 */
package app.geocode;

import app.bridge.ResultHandler;

import geocoding.BaseGeocodeLoader;

public final class GeocodeLoader extends BaseGeocodeLoader {
    public GeocodeLoader(ResultHandler context) {
        super(context);
    }
}
