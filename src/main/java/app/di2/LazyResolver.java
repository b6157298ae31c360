/*
 * Resolves one type from a Koin Scope on demand, as a Function0 for kotlin.Lazy: kind 0 gets
 * CameraSessionStore, kind 1 TimelineEffect, and every other kind CameraTrackViewModel. Each
 * invoke calls scope.get again, so any caching comes only from the Lazy that wraps it, as in
 * ServiceFactory's DraftsManager branch.
 */
package app.di2;

import org.koin.core.scope.Scope;
import app.gallery3.CameraTrackViewModel;
import app.torridex.TimelineEffect;
import app.session.CameraSessionStore;

import kotlin.jvm.functions.Function0;

@SuppressWarnings({"unchecked", "rawtypes", "CheckResult"})
public final class LazyResolver implements Function0 {
    public final int kind;
    public final Scope scope;

    public LazyResolver(Scope scope, int kind) {
        this.kind = kind;
        this.scope = scope;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
        case 0: { // 0
            return scope.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(CameraSessionStore.class), null, null);
        }
        case 1: { // 1
            return scope.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(TimelineEffect.class), null, null);
        }
        default: { // 2
            return scope.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(CameraTrackViewModel.class), null, null);
        }
        }
    }
}
