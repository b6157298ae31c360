/*
 * Adjusts a bottom sheet dialog's behavior once it is shown, by kind. Kinds 0 and 1 turn off
 * fit-to-contents, and kind 0 also requests a new layout first. Any other kind sets the peek
 * height to the sheet's measured height. Each case looks up the design bottom sheet view and does
 * nothing if it is absent.
 */
package app.editor.dialogs;

import android.content.DialogInterface;
import android.view.View;

import app.audio.BackPressDialog;
import app.camera.ar.PipHelper;
import androidx.appcompat.app.AppCompatDialog;
import app.media.MediaSupport;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import com.circliva.circliva.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class SheetShowListener implements DialogInterface.OnShowListener {
    public final int kind;
    public final BottomSheetDialog dialog;

    public SheetShowListener(BottomSheetDialog sheetDialog, int kind) {
        this.kind = kind;
        this.dialog = sheetDialog;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        int kind = this.kind;
        AppCompatDialog compatDialog = this.dialog;
        switch (kind) {
            case 0:
                View viewFindViewById = compatDialog.findViewById(R.id.design_bottom_sheet);
                if (viewFindViewById != null) {
                    viewFindViewById.requestLayout();
                    // Turning off fit-to-contents lets the behavior use separate expanded and
                    // half-expanded states instead of a height tied to the content.
                    BottomSheetBehavior.from(viewFindViewById).setFitToContents(false);
                    return;
                }
                return;
            case 1:
                View viewFindViewById2 = compatDialog.findViewById(R.id.design_bottom_sheet);
                if (viewFindViewById2 != null) {
                    BottomSheetBehavior.from(viewFindViewById2).setFitToContents(false);
                    return;
                }
                return;
            default:
                // This kind requires the dialog to be a BackPressDialog; any other dialog fails
                // the cast.
                BackPressDialog backPressDialog = (BackPressDialog) compatDialog;
                View viewFindViewById3 = backPressDialog.findViewById(R.id.design_bottom_sheet);
                if (viewFindViewById3 != null) {
                    // Peeking at the full measured height makes the collapsed sheet show its whole
                    // content at once.
                    BottomSheetBehavior.from(viewFindViewById3).setPeekHeight(viewFindViewById3.getMeasuredHeight());
                    return;
                }
                return;
        }
    }
}
