/*
 * Wraps an interceptor and two lazily built values. primary uses the default synchronized lazy, so
 * its first computation happens once across threads. secondary uses mode NONE, so it must first be
 * read from a single thread.
 */
package app.prirenix;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import app.editor.ThunkDispatcher;
import okhttp3.Interceptor;
import unnamed.ValueFactory;

public final class SessionState {

    public final Lazy primary;

    public final Lazy secondary;

    public final Interceptor owner;

    public SessionState(Interceptor internetAvailabilityInterceptor) {
        internetAvailabilityInterceptor.getClass();
        owner = internetAvailabilityInterceptor;
        primary = LazyKt.lazy(new ThunkDispatcher(this, 13));
        secondary = LazyKt.lazy(LazyThreadSafetyMode.NONE, new ValueFactory(19));
    }
}
