/*
 * Contract for starting a component with a Context and an Executor, and for adding Consumer
 * callbacks.
 */
package app.init;

import android.content.Context;

import androidx.core.util.Consumer;
import java.util.concurrent.Executor;

public interface ComponentInitializer {
    void initialize(Context context, Executor executor, Consumer callback);

    void registerCallback(Consumer callback);
}
