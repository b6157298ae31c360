package geocoding;

import app.bridge.ResultHandler;

/**
 * The geocoding plugin's API base for forward geocoding (a place name to addresses): the task's
 * calls answer through resultHandler's channels.
 */
public class BaseForwardGeocodeTask {
    public final ResultHandler resultHandler;

    public BaseForwardGeocodeTask(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }
}
