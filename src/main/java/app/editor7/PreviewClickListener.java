/*
 * Click handling for the trim sheet's two buttons. Mode 0 closes the sheet and passes the trimmed
 * video to the callback. Any other mode closes it with true and passes null. A set callback must
 * be a TemplateEditorFragment or the cast throws.
 */
package app.editor7;

import android.view.View;

import editor2.TemplateEditorFragment;

public final class PreviewClickListener implements View.OnClickListener {

    public final int mode;
    public final TrimBottomSheet host;

    public PreviewClickListener(TrimBottomSheet host, int mode) {
        this.mode = mode;
        this.host = host;
    }
    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                FragmentCompanion companion = TrimBottomSheet.Companion;
                // getTrimmedVideo is read after the dismiss call, so the sheet must still hold the
                // trim result at that point.
                host.dismissDialog(false);
                PreviewCallback previewCallback = host.callback;
                if (previewCallback != null)
                    ((TemplateEditorFragment)previewCallback).updateItem(host.getTrimmedVideo());
                return;
            }
            default: {
                FragmentCompanion companion = TrimBottomSheet.Companion;
                host.dismissDialog(true);
                PreviewCallback previewCallback = host.callback;
                if (previewCallback != null) {
                    ((TemplateEditorFragment)previewCallback).updateItem(null);
                }
                return;
            }
        }
    }
}
