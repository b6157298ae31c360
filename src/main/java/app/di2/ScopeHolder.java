package app.di2;

import app.di.DiScope;

/**
 * Holds the scope passed in. ServiceFactory kind 7 creates it from the requesting scope.
 */
public final class ScopeHolder {
    public final DiScope scope;

    public ScopeHolder(DiScope scope) {
        this.scope = scope;
    }
}
