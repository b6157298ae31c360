/*
 * Function0 that, on every call, looks up a SessionHolder from the container returned by
 * CoreUtils.getKoin(). Both switch branches resolve the same type with no qualifier or parameters,
 * and the index only selects between them.
 */
package app.injection;

import app.util4.CoreUtils;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

@SuppressWarnings("all")
public final class KoinResolver implements Function0 {
    public final int index;

    public KoinResolver(org.koin.core.component.KoinComponent scope, int index) {
        this.index = index;
    }

    public final Object invoke() {
        switch (this.index) {
            case 0:
                return CoreUtils.getKoin().get(Reflection.getOrCreateKotlinClass(SessionHolder.class), null, null);
            default:
                return CoreUtils.getKoin().get(Reflection.getOrCreateKotlinClass(SessionHolder.class), null, null);
        }
    }
}
