/*
 * Function0 tied to a Dialog2 and a preview fragment. Both modes first reattach the preview
 * surface when the effect cache is EXTENDED, or otherwise report to the view model that the
 * preview is not visible. Mode 0 then runs the dialog's positive block, and any other mode runs
 * its negative block.
 */
package app.editor7;

import app.editor4.Dialog2;
import app.editor9.EffectCache;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SheetCollapseAction implements Function0 {
    public final int mode;
    public final VideoPreviewFragment sheetFragment;
    public final Dialog2 callbacks;

    public SheetCollapseAction(VideoPreviewFragment fragment, Dialog2 callbacks, int mode) {
        this.mode = mode;
        this.sheetFragment = fragment;
        this.callbacks = callbacks;
    }

    @Override
    public final Object invoke() {
        final int mode = this.mode;
        final Dialog2 action = this.callbacks;
        final VideoPreviewFragment fragment = this.sheetFragment;
        switch (mode) {
            case 0 -> {
                // Exactly one branch runs: attachSurface for EXTENDED, and
                // onVisibilityChanged(false) for any other cache value.
                if (fragment.getViewModel().effectCache == EffectCache.EXTENDED) {
                    fragment.attachSurface();
                } else {
                    fragment.getViewModel().onVisibilityChanged(false);
                }
                // The dialog block runs only after the surface handling above has finished.
                action.positiveBlock.invoke();
                return Unit.INSTANCE;
            }
        }
        if (fragment.getViewModel().effectCache == EffectCache.EXTENDED) {
            fragment.attachSurface();
        } else {
            fragment.getViewModel().onVisibilityChanged(false);
        }
        action.negativeBlock.invoke();
        return Unit.INSTANCE;
    }
}
