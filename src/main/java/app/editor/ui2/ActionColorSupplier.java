/*
 * Supplies a theme color for ActionButtonAdapter on demand. invoke reads the owning adapter's
 * context, resolves one of two theme attributes and boxes the int as an Integer so it fits
 * Function0's Object result.
 */
package app.editor.ui2;

import android.content.Context;

import app.files.ActivityHelper;

import com.circliva.circliva.R;

import kotlin.jvm.functions.Function0;

public final class ActionColorSupplier implements Function0 {
    // 0 resolves the primary color, anything else the inactive color
    public final int kind;
    public final ActionButtonAdapter owner;

    public ActionColorSupplier(ActionButtonAdapter actionButtonAdapter, int kind) {
        this.kind = kind;
        this.owner = actionButtonAdapter;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int resolveThemeColor;
        ActionButtonAdapter actionButtonAdapter = this.owner;
        int kind = this.kind;
        // The context is taken from the adapter each time invoke runs, not captured when the
        // supplier is built.
        Context context = actionButtonAdapter.context;
        switch (kind) {
            case 0:
                resolveThemeColor = ActivityHelper.resolveThemeColor(context, R.attr.ic_primary_color);
                break;
            default:
                resolveThemeColor = ActivityHelper.resolveThemeColor(context, R.attr.ic_inactive_color);
                break;
        }
        return Integer.valueOf(resolveThemeColor);
    }
}
