package geocoding;

import app.bridge.ResultHandler;

/**
 * The geocoding plugin's API base for cancelling a geocode: the task's calls answer through
 * resultHandler's channels.
 */
public class BaseGeocodeCancelTask {
    public final ResultHandler resultHandler;

    public BaseGeocodeCancelTask(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }
}
