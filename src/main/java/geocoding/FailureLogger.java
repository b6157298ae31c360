package geocoding;

import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Completion callback for creating a Dart proxy instance; the mode chooses the type name written
 * to the log.
 */
public final class FailureLogger implements Function1 {
    public final int mode;
    public final Object value;

    public FailureLogger(Object value, int mode) {
        this.mode = mode;
        this.value = value;
    }

    @Override
    public final Object invoke(Object obj) {
        Object outcome;
        // Modes 0 to 4 log as Address, GeographicBounds, Build, GeocodeListener and Geocoder; any
        // other value logs as Locale.
        switch (mode) {
            case 0:
                // A success result is ignored and only a failure is logged with its exception.
                // Either way the call returns Unit.
                outcome = ((Result) obj).unbox_impl();
                if (Result.isFailure_impl(outcome)) {
                    ProxyApiCodec.logFailure("Address", value, Result.exceptionOrNull_impl(outcome));
                }
                return Unit.INSTANCE;
            case 1:
                outcome = ((Result) obj).unbox_impl();
                if (Result.isFailure_impl(outcome)) {
                    ProxyApiCodec.logFailure("GeographicBounds", value, Result.exceptionOrNull_impl(outcome));
                }
                return Unit.INSTANCE;
            case 2:
                outcome = ((Result) obj).unbox_impl();
                if (Result.isFailure_impl(outcome)) {
                    ProxyApiCodec.logFailure("Build", value, Result.exceptionOrNull_impl(outcome));
                }
                return Unit.INSTANCE;
            case 3:
                outcome = ((Result) obj).unbox_impl();
                if (Result.isFailure_impl(outcome)) {
                    ProxyApiCodec.logFailure("GeocodeListener", value, Result.exceptionOrNull_impl(outcome));
                }
                return Unit.INSTANCE;
            case 4:
                outcome = ((Result) obj).unbox_impl();
                if (Result.isFailure_impl(outcome)) {
                    ProxyApiCodec.logFailure("Geocoder", value, Result.exceptionOrNull_impl(outcome));
                }
                return Unit.INSTANCE;
            default:
                outcome = ((Result) obj).unbox_impl();
                if (Result.isFailure_impl(outcome)) {
                    ProxyApiCodec.logFailure("Locale", value, Result.exceptionOrNull_impl(outcome));
                }
                return Unit.INSTANCE;
        }
    }
}
