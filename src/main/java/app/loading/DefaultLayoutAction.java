package app.loading;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.logging.HttpLoggingInterceptor.Level;

/**
 * The default callbacks that callers put in place of an argument they leave out, chosen by kind.
 * Kind 5 builds the template store client's logging interceptor (bodies logged); every other kind
 * (a dialog's default negative or neutral action, the media picker's default photo and stop
 * callbacks, an animation's default start) does nothing.
 */
public final class DefaultLayoutAction implements Function0 {
    public final int kind;

    public DefaultLayoutAction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 5:
                HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
                interceptor.level(Level.BODY);
                return interceptor;
            default:
                return Unit.INSTANCE;
        }
    }
}
