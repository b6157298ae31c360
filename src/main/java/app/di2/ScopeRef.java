package app.di2;

import android.content.Context;

import org.koin.android.ext.koin.ModuleExtKt;
import org.koin.core.scope.Scope;

/**
 * Wraps one scope. The constructor stores it as given, null included.
 */
public final class ScopeRef {
    public final Scope scope;

    public ScopeRef(Scope scope) {
        this.scope = scope;
    }

    /**
     * The Android context that koin-android's androidContext registered in the wrapped scope
     * (CameraViewModel themes its picture-in-picture layouts with it).
     */
    public Context getContext() {
        return ModuleExtKt.androidContext(scope);
    }
}
