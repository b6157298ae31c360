/*
 * Pairs a PiPSource with a raw Kotlin two-argument function so both travel together in final
 * fields.
 */
package app.overlay;

import kotlin.jvm.functions.Function2;

public final class ConfigWithCallback {
    public final PiPSource config;
    public final Function2 callback;

    public ConfigWithCallback(PiPSource config, Function2 callback) {
        this.config = config;
        this.callback = callback;
    }
}
