/*
 * Holds a single EffectCache, set once in the constructor and never reassigned.
 */
package app.capture;

import androidx.annotation.NonNull;

import app.editor9.EffectCache;

public final class ProviderHolder {
    @NonNull
    public final EffectCache provider;

    public ProviderHolder(@NonNull EffectCache provider) {
        this.provider = provider;
    }
}
