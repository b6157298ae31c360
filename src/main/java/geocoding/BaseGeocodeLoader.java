package geocoding;

import app.bridge.ResultHandler;

/**
 * The geocoding plugin's API base for its geocode loader: the loader's calls answer through
 * resultHandler's channels.
 */
public class BaseGeocodeLoader {
    public final ResultHandler resultHandler;

    public BaseGeocodeLoader(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }
}
