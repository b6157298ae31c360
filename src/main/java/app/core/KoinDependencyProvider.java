/*
 * Function0 that resolves a dependency from the Koin container of EditorAspectSettings.Original on
 * each invoke. Kind 0 yields the Context, and every other kind yields the AspectRatioProvider.
 * Each invoke is a fresh lookup with no qualifier or parameters.
 */
package app.core;

import android.content.Context;

import app.effects7.AspectRatioProvider;

import com.fenriro.sdk.ve.data.EditorAspectSettings;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

public final class KoinDependencyProvider implements Function0 {
    public final int kind;
    public final EditorAspectSettings.Original original;

    public KoinDependencyProvider(EditorAspectSettings.Original original, int kind) {
        this.kind = kind;
        this.original = original;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return this.original.getKoin().get(Reflection.getOrCreateKotlinClass(Context.class), null, null);
            default:
                return this.original.getKoin().get(Reflection.getOrCreateKotlinClass(AspectRatioProvider.class), null, null);
        }
    }
}
