package databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import binding.LayoutBinding;

/**
 * The camera's config viewer inside the overlay (its close button and the text of the current
 * configuration). CameraOverlayView looks the views up itself.
 */
public final class ViewCameraConfigViewerBinding implements LayoutBinding {
    public final AppCompatImageView cameraConfigViewerCloseView;
    public final LinearLayout rootView;
    public final TextView cameraConfigViewerText;

    public ViewCameraConfigViewerBinding(AppCompatImageView cameraConfigViewerCloseView, LinearLayout rootView,
            TextView cameraConfigViewerText) {
        this.cameraConfigViewerCloseView = cameraConfigViewerCloseView;
        this.rootView = rootView;
        this.cameraConfigViewerText = cameraConfigViewerText;
    }
}
