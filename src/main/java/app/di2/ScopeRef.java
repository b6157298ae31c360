package app.di2;

import org.koin.core.scope.Scope;

/**
 * Wraps one scope. The constructor stores it as given, null included.
 */
public final class ScopeRef {
    public final Scope scope;

    public ScopeRef(Scope scope) {
        this.scope = scope;
    }
}
