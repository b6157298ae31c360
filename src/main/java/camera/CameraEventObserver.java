/*
 * Reacts to LiveData changes on the camera screen, with the branch chosen by an integer kind fixed
 * at construction. Kinds 0 and 1 take an exception out of a ConsumableValue, map its type to a
 * localized message and show it in a snackbar on the overlay container. The other kind takes a
 * list of clip durations, pushes it into the overlay and its timeline, then updates the fragment's
 * tab color. A null value, or a null result from consume(), leaves the screen unchanged.
 */
package camera;

import android.util.Log;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import connectivity.ApplicationContextHelper;
import app.effects5.EffectException;
import app.effects5.MaskNotFoundException;
import app.effects5.MaskUnavailableException;
import app.effects5.ServerUnavailableException;
import app.masks.MissingMaskException;
import app.media2.ConfigException;
import app.media2.InvalidArgumentError;
import app.media2.StorageFullException;
import app.stories.ConsumableValue;
import app.ui.AppUi;
import app.ui.binding.CameraScreenBinding;

import com.fenriro.sdk.cameraui.ui.widget.CameraOverlayView;
import com.fenriro.sdk.cameraui.ui.widget.TimeLineRecorderView;
import com.circliva.circliva.R;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * One class serves several observers, so an instance should only observe LiveData whose payload
 * matches its kind; a mismatched payload fails a cast in onChanged.
 */
public final class CameraEventObserver implements Observer {
    public final int kind;
    /**
     * Supplies the overlay container for snackbars and the overlay view for recording updates.
     */
    public final CameraScreenBinding binding;
    /**
     * Used for string lookup, the view model's maximum duration and the tab color update.
     */
    public final CameraFragment fragment;

    public CameraEventObserver(int kind, CameraScreenBinding cameraScreenBinding, CameraFragment cameraFragment) {
        this.kind = kind;
        this.binding = cameraScreenBinding;
        this.fragment = cameraFragment;
    }

    @Override
    public final void onChanged(Object value) {
        String text;
        // Kinds 0 and 1 show an error as a snackbar; any other kind handles a finished recording.
        switch (this.kind) {
            case 0:
                ConsumableValue consumableValue = (ConsumableValue) value;
                if (consumableValue != null) {
                    // consume() yields the payload; a null result counts as nothing to report, so
                    // no snackbar appears.
                    Exception exc = (Exception) consumableValue.consume();
                    if (exc != null) {
                        ConstraintLayout constraintLayout = this.binding.cameraOverlayContainer;
                        boolean isNetworkError = ApplicationContextHelper.isNetworkError(exc);
                        CameraFragment cameraFragment = this.fragment;
                        // The network check runs before any type test, so an exception it counts
                        // as a network error gets the network text even if it is also one of the
                        // types below.
                        if (isNetworkError) {
                            text = cameraFragment.getString(R.string.exception_msg_network_unavailable);
                        } else if (exc instanceof MissingMaskException ? true : exc instanceof MaskNotFoundException) {
                            text = cameraFragment.getString(R.string.exception_msg_mask_is_not_found);
                        } else if (exc instanceof EffectException) {
                            text = cameraFragment.getString(R.string.exception_msg_no_space_left);
                        } else if (exc instanceof MaskUnavailableException) {
                            text = cameraFragment.getString(R.string.exception_msg_mask_is_not_available);
                        } else if (exc instanceof ServerUnavailableException) {
                            text = cameraFragment.getString(R.string.exception_msg_server_is_not_available);
                        } else if (exc instanceof StorageFullException) {
                            text = cameraFragment.getString(R.string.err_no_space_left);
                        } else if (exc instanceof ConfigException) {
                            // The view model's maxDuration() is divided by 1000f to fill the
                            // format argument; for example 15000 becomes 15.0.
                            text = cameraFragment.getString(R.string.err_no_time_left, cameraFragment.getViewModel().maxDuration() / 1000f);
                        } else if (exc instanceof InvalidArgumentError) {
                            text = cameraFragment.getString(R.string.background_effect_unsupported_video);
                        } else {
                            // Unmatched types show their own message, falling back to the generic
                            // unknown-error string when getMessage() returns null.
                            String message = exc.getMessage();
                            if (message == null) {
                                message = cameraFragment.getString(R.string.exception_msg_unknown_error);
                            }
                            text = message;
                        }
                        AppUi.createSnackbar(constraintLayout, text);
                    }
                }
                return;
            case 1:
                // Same mapping as kind 0, step for step; a change to one chain of messages has to
                // be copied to the other to keep both kinds showing the same text.
                ConsumableValue consumableValue2 = (ConsumableValue) value;
                if (consumableValue2 != null) {
                    Exception exc2 = (Exception) consumableValue2.consume();
                    if (exc2 != null) {
                        ConstraintLayout constraintLayout2 = this.binding.cameraOverlayContainer;
                        boolean isNetworkError2 = ApplicationContextHelper.isNetworkError(exc2);
                        CameraFragment cameraFragment2 = this.fragment;
                        if (isNetworkError2) {
                            text = cameraFragment2.getString(R.string.exception_msg_network_unavailable);
                        } else if (exc2 instanceof MissingMaskException ? true : exc2 instanceof MaskNotFoundException) {
                            text = cameraFragment2.getString(R.string.exception_msg_mask_is_not_found);
                        } else if (exc2 instanceof EffectException) {
                            text = cameraFragment2.getString(R.string.exception_msg_no_space_left);
                        } else if (exc2 instanceof MaskUnavailableException) {
                            text = cameraFragment2.getString(R.string.exception_msg_mask_is_not_available);
                        } else if (exc2 instanceof ServerUnavailableException) {
                            text = cameraFragment2.getString(R.string.exception_msg_server_is_not_available);
                        } else if (exc2 instanceof StorageFullException) {
                            text = cameraFragment2.getString(R.string.err_no_space_left);
                        } else if (exc2 instanceof ConfigException) {
                            text = cameraFragment2.getString(R.string.err_no_time_left, cameraFragment2.getViewModel().maxDuration() / 1000f);
                        } else if (exc2 instanceof InvalidArgumentError) {
                            text = cameraFragment2.getString(R.string.background_effect_unsupported_video);
                        } else {
                            String message2 = exc2.getMessage();
                            if (message2 == null) {
                                message2 = cameraFragment2.getString(R.string.exception_msg_unknown_error);
                            }
                            text = message2;
                        }
                        AppUi.createSnackbar(constraintLayout2, text);
                    }
                }
                return;
            default:
                ConsumableValue consumableValue3 = (ConsumableValue) value;
                CameraScreenBinding cameraScreenBinding = this.binding;
                CameraOverlayView cameraOverlayView = cameraScreenBinding.cameraOverlay;
                if (consumableValue3 != null) {
                    // The payload is cast unchecked to a list of Long durations; a null result
                    // from consume() skips the whole update.
                    List<Long> list = (List) consumableValue3.consume();
                    if (list != null) {
                        Log.d("CameraFragment", "cameraRecordingFinished VIDEO_DURATIONS:" + list);
                        // Durations go to the overlay first, and the progress value is then reset
                        // to 0 because the recording has finished.
                        cameraOverlayView.setVideoDurations(list);
                        cameraOverlayView.setVideoRecordingProgress(0);
                        TimeLineRecorderView timeLineRecorderView = cameraOverlayView.getMainBinding().timeLineRecorder;
                        // The timeline seeks to the last duration in the list; an empty list makes
                        // lastOrNull() return null, so it seeks to 0. For [1200, 3400] it seeks to
                        // 3400.
                        Long lastDuration = (Long) CollectionsKt.lastOrNull((List) list);
                        timeLineRecorderView.seekLastEntry(lastDuration != null ? lastDuration.longValue() : 0L);
                        CameraFragment.Companion.getClass();
                        // Runs only when a duration list arrived, passing true to the fragment's
                        // tab color update.
                        this.fragment.updateTabTextColor(true);
                    }
                }
                return;
        }
    }
}
