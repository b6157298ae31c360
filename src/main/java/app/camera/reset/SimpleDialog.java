/*
 * A dialog whose back-press handling depends on mode. Mode 0 only dismisses it, and any other mode
 * falls back to the platform Dialog behaviour, which normally cancels it.
 */
package app.camera.reset;

import android.app.Dialog;
import android.content.Context;

public final class SimpleDialog extends Dialog {
    public final int mode;

    public SimpleDialog(Context context, int themeResId, int mode) {
        super(context, themeResId);
        this.mode = mode;
    }

    @Override // android.app.Dialog
    public void onBackPressed() {
        int mode = this.mode;
        if (mode != 0) {
            super.onBackPressed();
        } else {
            dismiss();
        }
    }
}
