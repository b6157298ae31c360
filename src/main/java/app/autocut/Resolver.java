/*
 * Track resolver contract: availability, continuation-based query lookup, and two-string
 * formatting.
 */
package app.autocut;

import kotlin.coroutines.Continuation;

public interface Resolver {
    boolean isAvailable();

    Object resolve(String query, Continuation continuation);

    String format(String first, String second);
}
