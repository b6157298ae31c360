package app.ui.binding;

import android.view.SurfaceView;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fenriro.sdk.cameraui.ui.widget.WeathermanOverlayView;
import com.fenriro.sdk.core.ui.widget.WaitDialogView;

/**
 * Holds the camera screen views: the overlay, its container, a wait dialog, and the zoomPoc
 * surface and overlay. The constructor stores each argument as passed and checks none of them for
 * null.
 */
public final class CameraScreenBinding implements binding.LayoutBinding {
    /** The camera screen's root, which the weatherman overlay hands its touches to and hides. */
    public final View rootView;
    public final com.fenriro.sdk.cameraui.ui.widget.CameraOverlayView cameraOverlay;
    public final ConstraintLayout cameraOverlayContainer;
    public final WaitDialogView waitDialog;
    public final SurfaceView zoomPocSurface;
    public final WeathermanOverlayView zoomPocWeathermanPip;
    /** The gallery button's image (the overlay's controlsQuickAction3), which shows the newest gallery item. */
    public final SingleViewBinding galleryBinding;

    public CameraScreenBinding(View rootView, com.fenriro.sdk.cameraui.ui.widget.CameraOverlayView cameraOverlay,
                               ConstraintLayout cameraOverlayContainer,
                               WaitDialogView waitDialog,
                               SurfaceView zoomPocSurface,
                               WeathermanOverlayView zoomPocWeathermanPip) {
        this.rootView = rootView;
        this.cameraOverlay = cameraOverlay;
        this.cameraOverlayContainer = cameraOverlayContainer;
        this.waitDialog = waitDialog;
        this.zoomPocSurface = zoomPocSurface;
        this.zoomPocWeathermanPip = zoomPocWeathermanPip;
        this.galleryBinding = new SingleViewBinding(cameraOverlay.getMainBinding().controlsQuickAction3.getImageView());
    }

    /** The camera overlay, under the name the delete-last-video alert (SwitchedCallback kind 25) reads it by. */
    public com.fenriro.sdk.cameraui.ui.widget.CameraOverlayView getOverlay() {
        return cameraOverlay;
    }
}
