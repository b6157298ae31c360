/*
 * Runs one of two overlay actions, chosen by type, and returns Unit. Types 0 and 1 receive a View
 * and open the right-side features through toggleRightFeatures(true). Any other type forwards a
 * Long to CameraOverlayView.onRemainingTimeChanged.
 */
package app.camera;

import android.view.View;

import com.fenriro.sdk.cameraui.ui.widget.CameraOverlayView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class OverlayClickAction implements Function1 {
    public final int type;

    public final CameraOverlayView overlayView;

    public OverlayClickAction(CameraOverlayView cameraOverlayView, int type) {
        this.type = type;
        this.overlayView = cameraOverlayView;
    }

    @Override
    public final Object invoke(Object obj) {
        CameraOverlayView cameraOverlayView = this.overlayView;
        switch (this.type) {
            case 0:
                ((View) obj).getClass();
                // The view is only null-checked; getClass throws NullPointerException on null.
                // Cases 0 and 1 behave the same.
                cameraOverlayView.toggleRightFeatures(true);
                return Unit.INSTANCE;
            case 1:
                ((View) obj).getClass();
                cameraOverlayView.toggleRightFeatures(true);
                return Unit.INSTANCE;
            default:
                // The argument must be a Long or null; any other type fails the cast.
                CameraOverlayView.onRemainingTimeChanged(cameraOverlayView, (Long) obj);
                return Unit.INSTANCE;
        }
    }
}
