/*
 * A dialog dismiss listener. Kind 0 and every other kind do the same work: dismiss the dialog they
 * receive.
 */
package camera;

import android.content.DialogInterface;

import app.media.MediaSupport;
import editor2.TemplateEditorFragment;

public final class DismissAction implements DialogInterface.OnDismissListener
{
    public final int kind;

    public DismissAction(int kind)
    {
        this.kind = kind;
        return;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface)
    {
        // Kind only chooses which fragment's static companion field is read; reading it
        // initializes that class if needed.
        switch(this.kind)
        {
            case 0:
            {
                SessionFactory companion = CameraFragment.Companion;
                dialogInterface.dismiss();
                return;
            }
            default:
            {
                MediaSupport companion = TemplateEditorFragment.companion;
                dialogInterface.dismiss();
                return;
            }
        }
    }
}
