package app.init;

import android.content.Context;

import app.effects2.EffectCallback;
import services.ServiceRegistry;

/**
 * initialize takes all three dependencies at once; registerCallback only the callback.
 */
public interface ComponentInitializer {
    void initialize(Context context, ServiceRegistry serviceRegistry, EffectCallback effectCallback);

    void registerCallback(EffectCallback effectCallback);
}
