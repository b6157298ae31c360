/*
 * A zero-argument callback bound to a CameraFragment, whose kind selects the branch. Kinds 0 to 4
 * produce values: Koin parameter holders, or entries read from the fragment's arguments. Kinds 5,
 * 6, 9 and every unlisted kind run UI or view-model actions and return Unit.
 */
package camera;

import android.os.Bundle;

import java.io.Serializable;

import app.camera.ar.PipConfig;
import app.player.PictureInPictureSourceParams;
import session.SessionType;

import observers.ExitObserver;
import org.koin.core.parameter.ParametersHolder;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function0;

public final class ArgumentThunk implements Function0
{
    /**
     * Kinds 7, 8 and any value above 9 fall to the default branch.
     */
    public final int kind;
    public final CameraFragment owner;

    public ArgumentThunk(CameraFragment cameraFragment, int kind)
    {
        this.kind = kind;
        this.owner = cameraFragment;
        return;
    }

    @Override
    public final Object invoke()
    {
        CameraFragment owner0 = this.owner;
        Object result = null;
        switch (this.kind)
        {
            case 0:
            {
                // The parameter holder carries the activity's base context; requireActivity throws
                // if the fragment is detached.
                result = new ParametersHolder(ArraysKt.toMutableList(new Object[]{owner0.requireActivity().getBaseContext()}), null);
                break;
            }
            case 1:
            {
                Serializable serializable = owner0.requireArguments().getSerializable("EXTRA_SESSION_TYPE");
                // A missing EXTRA_SESSION_TYPE fails here with NullPointerException rather than
                // yielding null.
                serializable.getClass();
                result = (SessionType) serializable;
                break;
            }
            case 2:
            {
                // Yields null when no config was stored; the cast does not reject null.
                result = (PipConfig) owner0.requireArguments().getParcelable("EXTRA_PICTURE_IN_PICTURE_CONFIG");
                break;
            }
            case 3:
            {
                Bundle value = owner0.requireArguments().getBundle("EXTRA_BUNDLE");
                // A missing bundle is replaced by an empty one, so this kind never returns null.
                if (value == null)
                {
                    value = new Bundle();
                }
                result = value;
                break;
            }
            case 4:
            {
                // Without a PipConfig the EMPTY params are used; the holder's order is the source
                // params first, then the bundle from lazyFlow.
                PipConfig pipConfig = owner0.recordingStateLazy.getValue();
                PictureInPictureSourceParams value;
                if (pipConfig != null)
                {
                    value = new PictureInPictureSourceParams(pipConfig.source);
                }
                else
                {
                    value = PictureInPictureSourceParams.EMPTY;
                }
                result = new ParametersHolder(ArraysKt.toMutableList(new Object[]{value, (Bundle) owner0.lazyFlow.getValue()}), null);
                break;
            }
            case 5:
            {
                owner0.getViewModel().bindLastMedia(owner0.getImageLoader(), owner0.getBinding().galleryBinding.getRoot());
                result = Unit.INSTANCE;
                break;
            }
            case 6:
            {
                owner0.removeLastSegment();
                result = Unit.INSTANCE;
                break;
            }
            case 9:
                // Kind 9 disables the back-press callback and passes true to ExitObserver; the
                // default branch enables it and passes false. Both branches release the view model
                // before observing closeEvent.
                owner0.backPressedCallback.setEnabled(false);
                owner0.getViewModel().release();
                owner0.getViewModel().closeEvent.observe(owner0.getViewLifecycleOwner(), new ExitObserver(owner0, true));
                result = Unit.INSTANCE;
                break;
            default:
                owner0.backPressedCallback.setEnabled(true);
                owner0.getViewModel().release();
                owner0.getViewModel().closeEvent.observe(owner0.getViewLifecycleOwner(), new ExitObserver(owner0, false));
                result = Unit.INSTANCE;
                break;
        }
        return result;
    }
}
