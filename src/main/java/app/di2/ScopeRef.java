package app.di2;

import app.di.DiScope;

/**
 * Wraps one scope. The constructor stores it as given, null included.
 */
public final class ScopeRef {
    public final DiScope scope;

    public ScopeRef(DiScope scope) {
        this.scope = scope;
    }
}
