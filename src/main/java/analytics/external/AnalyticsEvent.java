/*
 * An external event with a required name and an optional screen. toJson serializes only those two
 * fields, while describe returns the separate eventName, which ExternalAnalytics places as the
 * outer "name".
 */
package analytics.external;


import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class AnalyticsEvent extends ExternalEvent {

    public final String name;
    public final String screen;
    public final String eventName;

    public AnalyticsEvent(String eventName, String name, String screen) {
        super();

        Objects.requireNonNull(name);
        this.name = name;
        this.screen = screen;
        this.eventName = eventName;
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("name", name);
        json.put("screen", screen);
        return json;
    }

    @Override
    public final String describe() {
        return eventName;
    }
}
