/*
 * Gives a camera overlay one square placeholder View, built on the first getView call and reused
 * after that. The view's side length comes from the camera_exposure_view_size dimension. The view
 * starts invisible, so it takes up layout space without drawing anything.
 */
package app.capture;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.circliva.circliva.R;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import app.gallery3.OverlayViewProvider;
import camera.SwitchedThunk0;

public final class CameraExposureView implements OverlayViewProvider {
    @Nullable
    public View view;

    @NonNull
    public final Lazy dimensionLazy;

    public CameraExposureView() {
        // The lazy value uses LazyThreadSafetyMode.NONE, so it is computed on first access with no
        // locking around that computation.
        this.dimensionLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, new SwitchedThunk0(this, 24));
    }

    public final View getView(Context context) {
        View view = this.view;
        // The view is built only once; later calls return the cached instance, whatever Context
        // they pass.
        if (view == null) {
            view = new View(context);
            int viewSize = context.getResources().getDimensionPixelSize(R.dimen.camera_exposure_view_size);
            view.setLayoutParams(new ViewGroup.LayoutParams(viewSize, viewSize));
            // INVISIBLE: the view keeps its square size in the layout but is not drawn.
            view.setVisibility(View.INVISIBLE);
            this.view = view;
        }
        return view;
    }
}
