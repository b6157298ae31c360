/*
 * Supplies one of two values to a WeathermanOverlayView, chosen by type. Type 0 gives the border
 * size in pixels as a Float, read from a dimension resource. Any other type gives the camera
 * preview Size from the fragment's view model, or 1080 by 1920 when no callback or size is
 * available.
 */
package app.camera;

import android.util.Size;

import com.fenriro.sdk.cameraui.ui.widget.WeathermanOverlayView;
import com.circliva.circliva.R;

import kotlin.jvm.functions.Function0;

import app.editor.OverlayCallback;
import camera.CameraFragment;
import camera.NotificationAdapter;

public final class WeathermanSizeProvider implements Function0 {
    public final int type;

    public final WeathermanOverlayView overlayView;

    public WeathermanSizeProvider(WeathermanOverlayView weathermanOverlayView, int type) {
        this.type = type;
        this.overlayView = weathermanOverlayView;
    }

    @Override
    public final Object invoke() {
        Size size;
        switch (this.type) {
            case 0:
                // getDimensionPixelSize already returns whole pixels; multiplying by 1.0f leaves
                // the value unchanged and makes it a float.
                return Float.valueOf(((float) this.overlayView.getResources().getDimensionPixelSize(R.dimen.weatherman_border_size)) * 1.0f);
            default:
                OverlayCallback overlayCallback = this.overlayView.getCallback();
                if (overlayCallback != null) {
                    // The callback must be a NotificationAdapter whose delegate is a
                    // CameraFragment, or the casts fail.
                    CameraFragment cameraFragment = (CameraFragment) ((NotificationAdapter) overlayCallback).delegate;
                    size = cameraFragment.getViewModel().getPreviewSize();
                    if (size != null) {
                        return size;
                    }
                }
                // Fallback when no preview size is known yet
                size = new Size(1080, 1920);
                // A new fallback Size is created on each call.
                return size;
        }
    }
}
