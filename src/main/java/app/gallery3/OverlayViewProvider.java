package app.gallery3;

import android.content.Context;
import android.view.View;

/**
 * Gives the view that the camera screen adds over its preview (CameraExposureView's one view).
 */
public interface OverlayViewProvider {
    View getView(Context context);
}
