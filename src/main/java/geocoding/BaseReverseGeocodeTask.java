package geocoding;

import app.bridge.ResultHandler;

/**
 * The geocoding plugin's API for Geocoder.GeocodeListener: Dart creates listeners through it, and
 * each listener sends its results back through resultHandler's channels.
 */
public class BaseReverseGeocodeTask {
    public final ResultHandler resultHandler;

    public BaseReverseGeocodeTask(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }
}
