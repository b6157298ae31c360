/*
 * Callback that receives the outcome of asking the Dart side to create a proxy for one object, and
 * logs that outcome only when it is a failure. The codec builds one per outgoing object, passing
 * the object and a mode that picks the type name for the log. It invokes the callback directly
 * when calls are ignored or the object is already known; otherwise it hands the callback to the
 * listener for the channel reply.
 */
package geocoding;

import app.flow.Results;
import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class FailureLogger implements Function1 {
    /**
     * Selects the logged type name: 0 Address, 1 GeographicBounds, 2 Build, 3 GeocodeListener, 4
     * Geocoder, and any other value Locale.
     */
    public final int mode;
    public final Object value;

    public FailureLogger(Object value, int mode) {
        this.mode = mode;
        this.value = value;
    }

    @Override
    public final Object invoke(Object obj) {
        Object outcome;
        switch (mode) {
            case 0:
                outcome = obj;
                // A success outcome is ignored, and every branch returns Unit whatever the
                // outcome.
                if (Results.isFailure(outcome)) {
                    ProxyApiCodec.logFailure("Address", value, Results.exceptionOrNull(outcome));
                }
                return Unit.INSTANCE;
            case 1:
                outcome = obj;
                if (Results.isFailure(outcome)) {
                    ProxyApiCodec.logFailure("GeographicBounds", value, Results.exceptionOrNull(outcome));
                }
                return Unit.INSTANCE;
            case 2:
                outcome = obj;
                if (Results.isFailure(outcome)) {
                    ProxyApiCodec.logFailure("Build", value, Results.exceptionOrNull(outcome));
                }
                return Unit.INSTANCE;
            case 3:
                outcome = obj;
                if (Results.isFailure(outcome)) {
                    ProxyApiCodec.logFailure("GeocodeListener", value, Results.exceptionOrNull(outcome));
                }
                return Unit.INSTANCE;
            case 4:
                outcome = obj;
                if (Results.isFailure(outcome)) {
                    ProxyApiCodec.logFailure("Geocoder", value, Results.exceptionOrNull(outcome));
                }
                return Unit.INSTANCE;
            default:
                outcome = obj;
                if (Results.isFailure(outcome)) {
                    ProxyApiCodec.logFailure("Locale", value, Results.exceptionOrNull(outcome));
                }
                return Unit.INSTANCE;
        }
    }
}
