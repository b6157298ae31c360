package modules;

import org.koin.core.qualifier.StringQualifier;
import org.koin.core.registry.ScopeRegistry;

/** Koin's root scope qualifier, which Koin keeps internal to Kotlin callers; the host plugin's definitions are declared in it. */
public final class RootScope {
    public static final StringQualifier rootScopeQualifier = ScopeRegistry.Companion.getRootScopeQualifier();

    private RootScope() {
    }
}
