/*
 * Function1 that passes an EffectCategory to ActivityHost.selectCategory and returns Unit. Both
 * variants do the same thing.
 */
package app.photo.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.mirefen.EffectCategory;

public final class ResultCallback implements Function1 {
    public final int variant;
    public final ActivityHost owner;

    public ResultCallback(ActivityHost activityHost, int i) {
        this.variant = i;
        this.owner = activityHost;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.variant;
        // A non-EffectCategory argument throws ClassCastException here, while null passes the cast
        // and goes on to selectCategory.
        EffectCategory effectCategory = (EffectCategory) obj;
        switch (i) {
            case 0:
                this.owner.selectCategory(effectCategory);
                return Unit.INSTANCE;
            default:
                this.owner.selectCategory(effectCategory);
                return Unit.INSTANCE;
        }
    }
}
