/*
 * Sends the hardware back press on a bottom sheet dialog to the fragment that owns it, instead of
 * closing the dialog. The owner is stored as a general BottomSheetDialogFragment and cast to a
 * concrete sheet type chosen by variant. Each variant therefore has to be created with an owner of
 * the matching type.
 */
package app.audio;

import android.content.Context;

import app.editor7.EditorOptionsBottomSheet;
import app.editor7.CaptionsBottomSheet;
import app.editor9.ExportMode;
import app.loading.LoadingDialogFragment;
import app.textstyle.TextStyleBottomSheet;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public final class BackPressDialog extends BottomSheetDialog {
    /**
     * Chooses both the owner's cast type and the action: 0 GarneRexFragment, 1
     * CaptionsBottomSheet, 2 EditorOptionsBottomSheet, 3 LoadingDialogFragment, and any other
     * value TextStyleBottomSheet.
     */
    public final int variant;
    public final BottomSheetDialogFragment owner;

    public BackPressDialog(BottomSheetDialogFragment owner, Context context, int theme, int variant) {
        super(context, theme);
        this.variant = variant;
        this.owner = owner;
    }

    /**
     * No branch calls super.onBackPressed, so back never dismisses the dialog by itself; closing
     * is left to the owner's handler.
     */
    @Override
    public final void onBackPressed() {
        BottomSheetDialogFragment owner = this.owner;
        switch (this.variant) {
            case 0:
                ((GarneRexFragment) owner).getViewModel().getActions().tryEmit(EmptyItem.INSTANCE);
                return;
            case 1:
                ((CaptionsBottomSheet) owner).handleCloseRequest();
                return;
            case 2:
                ((EditorOptionsBottomSheet) owner).handleCaptionsState();
                return;
            case 3:
                LoadingDialogFragment loadingDialogFragment = (LoadingDialogFragment) owner;
                // While the export mode is EXPORT_DRAFT, back does nothing at all.
                if (loadingDialogFragment.exportMode.getValue() != ExportMode.EXPORT_DRAFT) {
                    loadingDialogFragment.onCancelAction.invoke();
                    return;
                }
                return;
            default:
                ((TextStyleBottomSheet) owner).updateCallbackState(true);
                return;
        }
    }
}
