package geocoding;

import android.util.Log;

import app.flow.Results;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Completion callback for telling Dart to drop its strong hold on a collected object: a failure is
 * only logged, with the identifier.
 */
public final class RemoveReferenceReply implements Function1 {
    public final long identifier;
    public final int mode;

    public RemoveReferenceReply(long identifier, int mode) {
        this.identifier = identifier;
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object outcome) {
        if (Results.isFailure(outcome)) {
            Log.e("PigeonProxyApiRegistrar", "Failed to remove Dart strong reference with identifier: " + identifier);
        }
        return Unit.INSTANCE;
    }
}
