/*
 * A click callback that opens the hands-free dialog for the stored TitledImageView; both kinds do
 * the same thing.
 */
package camera;

import android.view.View;

import com.fenriro.sdk.core.ui.widget.TitledImageView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TitledImageClickAction implements Function1
{
    public final int kind;
    public final CameraFragment owner;
    public final TitledImageView view;

    public TitledImageClickAction(CameraFragment cameraFragment, TitledImageView titledImageView, int kind)
    {
        this.kind = kind;
        this.owner = cameraFragment;
        this.view = titledImageView;
        return;
    }

    @Override
    public final Object invoke(Object object)
    {
        View clicked = (View) object;
        switch(this.kind)
        {
            case 0:
            {
                SessionFactory companion = CameraFragment.Companion;
                // Null check on the clicked view; the view itself is not otherwise used, since the
                // dialog gets the stored view.
                clicked.getClass();
                this.owner.showHandsFreeDialog(this.view);
                return Unit.INSTANCE;
            }
            default:
            {
                SessionFactory companion = CameraFragment.Companion;
                clicked.getClass();
                this.owner.showHandsFreeDialog(this.view);
                return Unit.INSTANCE;
            }
        }
    }
}
