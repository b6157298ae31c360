/*
 * Supplies a theme color for EffectListAdapter. The adapter wraps a kind 0 and a kind 1 instance
 * in Lazy fields for its active and inactive icon tints. invoke resolves the attribute from the
 * adapter's context and returns it boxed as an Integer.
 */
package app.editor.ui2;

import android.content.Context;

import app.files.ActivityHelper;

import com.circliva.circliva.R;

import kotlin.jvm.functions.Function0;

public final class EffectColorSupplier implements Function0 {
    // 0 resolves the primary color, anything else the inactive color
    public final int kind;
    public final EffectListAdapter owner;

    public EffectColorSupplier(EffectListAdapter effectListAdapter, int kind) {
        this.kind = kind;
        this.owner = effectListAdapter;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        EffectListAdapter effectListAdapter = this.owner;
        int kind = this.kind;
        Context context = effectListAdapter.context;
        switch (kind) {
            case 0:
                return Integer.valueOf(ActivityHelper.resolveThemeColor(context, R.attr.ic_primary_color));
            default:
                return Integer.valueOf(ActivityHelper.resolveThemeColor(context, R.attr.ic_inactive_color));
        }
    }
}
