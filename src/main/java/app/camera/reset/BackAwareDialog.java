/*
 * Dismisses the dialog on back press and then runs one callback of the owning fragment, chosen by
 * mode. Mode 0 runs the CameraResetDialog dismiss callback, mode 1 runs the
 * InfoAlertDialogFragment negative callback, and any other mode runs the AlertDialogFragment
 * neutral action.
 */
package app.camera.reset;

import android.app.Dialog;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.DialogFragment;

import app.dialog.AlertDialogFragment;
import app.stories.InfoAlertDialogFragment;

public final class BackAwareDialog extends Dialog {
    public final int mode;
    public final DialogFragment owner;

    public BackAwareDialog(DialogFragment owner, FragmentActivity context, int themeResId, int mode) {
        super(context, themeResId);
        this.mode = mode;
        this.owner = owner;
    }

    @Override // android.app.Dialog
    public final void onBackPressed() {
        // The owner must be of the type its mode expects; otherwise the cast throws
        // ClassCastException after the dialog is already dismissed.
        switch (this.mode) {
            case 0:
                dismiss();
                ((CameraResetDialog) this.owner).onDismissClick.invoke();
                return;
            case 1:
                dismiss();
                ((InfoAlertDialogFragment) this.owner).onNegativeClick.invoke();
                return;
            default:
                dismiss();
                ((AlertDialogFragment) this.owner).getNeutralAction().invoke();
                return;
        }
    }
}
