/*
 * Supplies an ImageLoading instance by looking it up in the scope that AppUtils.getKoinScope
 * returns for the trim bottom sheet, passing the stored parameters thunk. Both modes perform the
 * same lookup.
 */
package app.editor7;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

import app.effects7.ImageLoading;
import app.util3.AppUtils;
import camera.SwitchedThunk0;

public final class KoinResolverLambda implements Function0<Object> {

    public final int mode;
    public final BaseTrimBottomSheet scope;
    public final SwitchedThunk0 parameters;

    public KoinResolverLambda(BaseTrimBottomSheet trimBottomSheet, SwitchedThunk0 switchedThunk0, int mode) {
        this.mode = mode;
        this.scope = trimBottomSheet;
        this.parameters = switchedThunk0;
    }
    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0: {
                // The lookup runs again on every invoke; whether it yields a fresh instance
                // depends on how the scope defines ImageLoading.
                return AppUtils.getKoinScope(scope).get(Reflection.getOrCreateKotlinClass(ImageLoading.class), null, parameters);
            }
            default: {
                return AppUtils.getKoinScope(scope).get(Reflection.getOrCreateKotlinClass(ImageLoading.class), null, parameters);
            }
        }
    }
}
