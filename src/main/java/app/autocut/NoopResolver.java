/*
 * Resolver that reports itself unavailable; resolve and format return blank results without doing
 * any work.
 */
package app.autocut;

import kotlin.coroutines.Continuation;

public final class NoopResolver implements Resolver {
    public static final NoopResolver INSTANCE = new NoopResolver();

    @Override
    public final boolean isAvailable() {
        return false;
    }

    @Override
    public final Object resolve(String query, Continuation continuation) {
        // Completes at once with null fields and zero, never suspending.
        return new AutoCutTrackInfo(null, null, null, null, 0L);
    }

    @Override
    public final String format(String first, String second) {
        return "";
    }
}
