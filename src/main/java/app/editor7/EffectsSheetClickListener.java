/*
 * Click handling for the effects bottom sheet's buttons. Mode 0 reports a positive result and
 * closes the sheet. Any other mode applies the checked effect to all items when apply-to-all is
 * on, and otherwise just dismisses with true.
 */
package app.editor7;

import android.util.Log;
import android.view.View;

public final class EffectsSheetClickListener implements View.OnClickListener {

    public final int mode;
    public final EffectsBottomSheetFragment sheet;

    public EffectsSheetClickListener(EffectsBottomSheetFragment sheet, int mode) {
        this.mode = mode;
        this.sheet = sheet;
    }
    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                FragmentCompanion companion = EffectsBottomSheetFragment.Companion;
                // The result is reported before the sheet is dismissed, so the listener gets it
                // while the sheet is still attached.
                sheet.notifyResult(true);
                sheet.dismissDialog(false);
                return;
            }
            default: {
                FragmentCompanion companion = EffectsBottomSheetFragment.Companion;
                // With apply-to-all on and no checked effect, only a warning is logged and the
                // sheet stays open. With no host listener, the sheet closes without notifying
                // anyone.
                if (sheet.isApplyToAll()) {
                    com.fenriro.sdk.core.effects.CheckableEffect selectedEffect = sheet.getEffectsAdapter().findSelectedEffect();
                    if (selectedEffect == null) {
                        Log.w("EffectsV2BottomSheet", "Cannot obtain checked effect!", null);
                    } else {
                        EffectsListener onEffectChanged = sheet.getEffectsAdapter().host;
                        if (onEffectChanged != null)
                            onEffectChanged.onEffectChanged(selectedEffect.getEffect(), sheet.selectedEffect);
                        sheet.dismissDialog(false);
                    }
                } else {
                    // With apply-to-all off, the listener is never called; the dismiss itself is
                    // passed true.
                    sheet.dismissDialog(true);
                }
                return;
            }
        }
    }
}
