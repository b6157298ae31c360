/*
 * Turns an EventBuilder into a raw Map.
 */
package analytics.external;

import java.util.Map;

public interface EventMapper {
    Map map(EventBuilder builder);
}
