package analytics.external;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An event for the external SDK's analytics: ExternalAnalytics.dispatch sends describe() as the event's
 * "name" and toJson() as its "data".
 */
public abstract class ExternalEvent {

    public abstract JSONObject toJson() throws JSONException;

    public abstract String describe();
}
