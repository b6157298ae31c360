/*
 * Holds a Koin Scope so it can be injected as a plain object.
 */
package app.di2;

import org.koin.core.scope.Scope;

public final class ScopeHolder {
    public final Scope scope;

    public ScopeHolder(Scope scope) {
        this.scope = scope;
    }
}
