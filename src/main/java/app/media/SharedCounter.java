/*
 * Holds one process-wide AtomicInteger that starts at zero and is shared through static access.
 */
package app.media;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class SharedCounter {
    public static final AtomicInteger counter = new AtomicInteger(0);
}
