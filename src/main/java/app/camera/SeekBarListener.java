/*
 * Handles two overlay seek bars, chosen by type. Type 0 controls LUT intensity: its target is the
 * CameraControlsBinding, the progress is normalised and sent to the view model through a
 * coroutine, and the label shows the raw progress. Any other type controls beauty intensity: its
 * target is a Context used to format a percent label, and the value goes to the view model
 * directly. Start and stop touch events do nothing for either type.
 */
package app.camera;

import android.content.Context;
import android.widget.SeekBar;

import androidx.lifecycle.ViewModelKt;

import com.fenriro.sdk.cameraui.ui.widget.CameraOverlayView;
import com.circliva.circliva.R;

import app.ui.binding.CameraControlsBinding;
import camera.CameraViewModel;
import camera.SetLutIntensityCoroutine;
import overlayactions.OverlayActionsAdapter;
import dispatchers.AppDispatchers;
import coroutines.CoroutineLauncher;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final int type;

    public final CameraOverlayView overlayView;

    /**
     * Holds a CameraControlsBinding for type 0 and a Context for any other type. A mismatched pair
     * fails the cast in onProgressChanged.
     */
    public final Object target;

    public SeekBarListener(CameraOverlayView cameraOverlayView, Object target, int type) {
        this.type = type;
        this.overlayView = cameraOverlayView;
        this.target = target;
    }

    private final void handleStart(SeekBar seekBar) {
    }

    private final void handleStop(SeekBar seekBar) {
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        CameraOverlayView cameraOverlayView = this.overlayView;
        switch (this.type) {
            case 0:
                // Without an action callback no intensity is sent, but the label below still
                // updates.
                TimeLineController actionCallback = cameraOverlayView.getActionCallback();
                if (actionCallback != null) {
                    // Progress is normalised against effectStrengthSeekBar's max, so 30 of 100 gives 0.3.
                    // The value is applied by a coroutine launched on the IoDispatcher.
                    float max = ((float) progress) / ((float) ((CameraControlsBinding) this.target).effectStrengthSeekBar.getMax());
                    CameraViewModel viewModel = ((OverlayActionsAdapter) actionCallback).fragment.getViewModel();
                    viewModel.getClass();
                    // Runs in the view model's scope, so the coroutine is cancelled when the view
                    // model is cleared.
                    CoroutineLauncher.launch(ViewModelKt.getViewModelScope(viewModel), AppDispatchers.provider.third, null,
                            new SetLutIntensityCoroutine(null, viewModel, max), 2);
                }
                ((CameraControlsBinding) this.target).effectStrengthSliderLabel.setText(String.valueOf(progress));
                return;
            default:
                // The main binding is only null-checked here.
                cameraOverlayView.getMainBinding().getClass();
                // Progress is scaled by 1.5/100, so 40 gives 0.6 and 100 gives 1.5.
                float intensity = (((float) progress) * 1.5f) / 100.0f;
                TimeLineController actionCallback2 = cameraOverlayView.getActionCallback();
                // The new intensity is sent only when an action callback is set.
                if (actionCallback2 != null) {
                    ((OverlayActionsAdapter) actionCallback2).fragment.getViewModel().setBeautyIntensity(intensity);
                }
                Context context = (Context) this.target;
                // The label is formatted from the number_percent string resource with the progress
                // as its argument.
                cameraOverlayView.getMainBinding().effectSliderLabel
                        .setText(context.getString(R.string.number_percent, new Object[]{Integer.valueOf(progress)}));
                return;
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        switch (this.type) {
            case 0:
                return;
            default:
                return;
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        switch (this.type) {
            case 0:
                return;
            default:
                return;
        }
    }

    private final void handleChange(SeekBar seekBar) {
    }

    private final void handleTouch(SeekBar seekBar) {
    }
}
