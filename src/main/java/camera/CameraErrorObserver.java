/*
 * Turns one-time camera-screen events into UI feedback, with the mode given at construction
 * deciding what onChanged expects. Mode 0 reports a recording error with a snackbar and a log
 * warning. Mode 1 applies an effects state to the overlay's record mode. Every other mode shows
 * the no-space snackbar. Each branch unwraps a ConsumableValue and acts only when both the wrapper
 * and the payload returned by consume() are non-null.
 */
package camera;

import android.util.Log;

import androidx.lifecycle.Observer;

import app.editor.OneShotLayoutAction;
import app.stories.ConsumableValue;
import app.ui.AppUi;
import app.ui.binding.CameraScreenBinding;

import com.fenriro.sdk.cameraui.ui.widget.CameraOverlayView;
import com.circliva.circliva.R;

import kotlin.Unit;

public final class CameraErrorObserver implements Observer {
    public final int mode;
    public final CameraScreenBinding fragment;

    public CameraErrorObserver(CameraScreenBinding cameraScreenBinding, int mode) {
        this.mode = mode;
        this.fragment = cameraScreenBinding;
    }

    @Override
    public final void onChanged(Object p) {
        final int mode = this.mode;
        final CameraScreenBinding cameraScreenBinding = fragment;
        switch (mode) {
            case 0:
                final ConsumableValue consumableValue = (ConsumableValue)p;
                if (consumableValue != null) {
                    final Throwable t = (Throwable)consumableValue.consume();
                    if (t != null) {
                        AppUi.showSnackbar(R.string.err_camera_recording, cameraScreenBinding.cameraOverlayContainer);
                        Log.w("CameraFragment", "Camera error: " + t);
                    }
                }
                return;
            case 1:
                final ConsumableValue consumableValue2 = (ConsumableValue)p;
                final CameraOverlayView cameraOverlay = cameraScreenBinding.cameraOverlay;
                if (consumableValue2 != null) {
                    final EffectsState effectsState = (EffectsState)consumableValue2.consume();
                    if (effectsState != null) {
                        // The state is applied at once only when the overlay has been laid out and
                        // no new layout is pending. Otherwise it goes to a OneShotLayoutAction,
                        // registered on the overlay as a layout-change listener, so setRecordMode
                        // is not called on an overlay without final bounds.
                        if (cameraOverlay.isLaidOut() && !cameraOverlay.isLayoutRequested()) {
                            cameraOverlay.setRecordMode(effectsState);
                            return;
                        }
                        cameraOverlay.addOnLayoutChangeListener(new OneShotLayoutAction(10, cameraScreenBinding, effectsState));
                    }
                }
                return;
            default:
                final ConsumableValue consumableValue3 = (ConsumableValue)p;
                if (consumableValue3 != null) {
                    final Unit unit = (Unit)consumableValue3.consume();
                    if (unit != null) {
                        AppUi.showSnackbar(R.string.err_no_space_left_recording, cameraScreenBinding.cameraOverlayContainer);
                    }
                }
                return;
        }
    }
}
