/*
 * Contract for an object that supplies an event name and a raw Map payload.
 */
package analytics.external;

import java.util.Map;

public interface EventBuilder {

    String getEventName();

    Map build();
}
