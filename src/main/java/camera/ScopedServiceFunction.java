/*
 * Lazy provider that resolves a DurationFormatter from the owning HandsFreeFragment's scope, using
 * the stored StringValue as the qualifier.
 */
package camera;

import app.gallery3.DurationFormatter;
import app.util3.AppUtils;
import app.value.StringValue;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

public final class ScopedServiceFunction implements Function0 {
    public final StringValue qualifier;
    public final HandsFreeFragment owner;
    public final int kind;

    public ScopedServiceFunction(HandsFreeFragment handsFreeFragment, StringValue stringValue, int kind) {
        this.kind = kind;
        this.owner = handsFreeFragment;
        this.qualifier = stringValue;
    }

    @Override
    public final Object invoke() {
        // Both branches perform the same lookup, so kind does not change the result. Nothing is
        // cached in this object, so each invoke asks the scope again.
        switch (this.kind) {
            case 0:
                return AppUtils.getKoinScope(this.owner).get(Reflection.getOrCreateKotlinClass(DurationFormatter.class), this.qualifier, null);
            default:
                return AppUtils.getKoinScope(this.owner).get(Reflection.getOrCreateKotlinClass(DurationFormatter.class), this.qualifier, null);
        }
    }
}
