/*
 * Supplies a DurationFormatter from the Koin scope of a BaseTimelineDialog, selected by a string
 * qualifier. BaseTimelineDialog wraps two of these in synchronized lazies, one for each formatter
 * qualifier.
 */
package app.stories;

import app.gallery3.DurationFormatter;
import app.util3.AppUtils;
import app.value.StringValue;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

public final class ServiceLocatorLambda implements Function0 {
    public final int variant;
    public final BaseTimelineDialog dialog;
    public final StringValue qualifier;

    public ServiceLocatorLambda(BaseTimelineDialog dialog, StringValue qualifier, int variant) {
        this.variant = variant;
        this.dialog = dialog;
        this.qualifier = qualifier;
    }

    @Override
    public final Object invoke() {
        // Both branches do the same lookup, so variant does not change the result; each invoke
        // does a fresh lookup.
        switch (this.variant) {
            case 0:
                return AppUtils.getKoinScope(this.dialog).get(Reflection.getOrCreateKotlinClass(DurationFormatter.class), this.qualifier, null);
            default:
                return AppUtils.getKoinScope(this.dialog).get(Reflection.getOrCreateKotlinClass(DurationFormatter.class), this.qualifier, null);
        }
    }
}
