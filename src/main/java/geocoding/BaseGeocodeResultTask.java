package geocoding;

import app.bridge.ResultHandler;

/**
 * The geocoding plugin's API for GeographicBounds: Dart creates bounds through it, and they are
 * registered in resultHandler's instance manager.
 */
public class BaseGeocodeResultTask {
    public final ResultHandler resultHandler;

    public BaseGeocodeResultTask(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }
}
