/*
 * A view callback that reads the first seek bar's progress from the camera controls binding and
 * passes it to the view model's applyProgress.
 */
package camera;

import android.view.View;

import app.ui.binding.CameraControlsBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SwitchedViewAction implements Function1
{
    /**
     * Both branches run identical steps, so kind has no effect on the outcome.
     */
    public final int kind;
    public final CameraFragment owner;
    public final CameraControlsBinding slider;

    public SwitchedViewAction(CameraFragment cameraFragment, CameraControlsBinding cameraControlsBinding, int kind)
    {
        this.kind = kind;
        this.owner = cameraFragment;
        this.slider = cameraControlsBinding;
        return;
    }

    @Override
    public final Object invoke(Object object)
    {
        // Casts the argument to View; the getClass call in each branch throws NullPointerException
        // for null before any progress is read.
        View view = (View) object;
        switch(this.kind)
        {
            case 0:
            {
                SessionFactory companion = CameraFragment.Companion;
                view.getClass();
                this.owner.getViewModel().applyProgress(this.slider.firstSeekBar.getProgress());
                return Unit.INSTANCE;
            }
            default:
            {
                SessionFactory companion = CameraFragment.Companion;
                view.getClass();
                this.owner.getViewModel().applyProgress(this.slider.firstSeekBar.getProgress());
                return Unit.INSTANCE;
            }
        }
    }
}
