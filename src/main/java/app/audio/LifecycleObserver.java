/*
 * Both branches unwrap a ConsumableValue and act only when consume() returns Boolean true. A null
 * wrapper, a null consumed value and false are all ignored. Mode 0 reaches into the fragment
 * through requireContext and requireActivity, which throw when it is detached. It also uses the
 * fragment's audioPermission, permissionLauncher and view model. The toast branch reads getContext
 * instead and quietly does nothing when that is null.
 */
package app.audio;

import android.content.Context;

import com.circliva.circliva.R;

import androidx.lifecycle.Observer;

import app.stories.ConsumableValue;
import app.ui.AppUi;
import androidx.core.content.ContextCompat;

/**
 * Observer of one-shot events from GarneRexFragment. Mode 0 handles the audio permission flow,
 * and any other mode shows a connection-error toast.
 */
public final class LifecycleObserver implements Observer {
    public final int mode;
    public final GarneRexFragment fragment;

    public LifecycleObserver(GarneRexFragment garneRexFragment, int mode) {
        this.mode = mode;
        this.fragment = garneRexFragment;
    }

    @Override
    public final void onChanged(Object value) {
        switch (this.mode) {
            case 0:
                ConsumableValue consumableValue = (ConsumableValue) value;
                if (consumableValue != null) {
                    Object consume = consumableValue.consume();
                    // A consumed value that is not a Boolean throws ClassCastException here.
                    if (consume != null && ((Boolean) consume).booleanValue()) {
                        GarneRexFragment garneRexFragment = this.fragment;
                        // Order matters. If permission is already granted (result 0), the library
                        // opens. Otherwise the rationale dialog is shown when the system asks for
                        // one, and failing that the permission request is launched directly.
                        if (ContextCompat.checkSelfPermission(garneRexFragment.requireContext(), garneRexFragment.audioPermission) == 0) {
                            // tryEmit does not suspend, so it can be called from onChanged, which
                            // LiveData runs on the main thread.
                            garneRexFragment.getViewModel().getActions().tryEmit(OpenSearch.INSTANCE);
                            return;
                        }
                        if (garneRexFragment.requireActivity().shouldShowRequestPermissionRationale(garneRexFragment.audioPermission)) {
                            androidx.fragment.app.FragmentManager fragmentManager = garneRexFragment.getChildFragmentManager();
                            // Each getClass() call in this block is a null check that throws
                            // NullPointerException on null.
                            fragmentManager.getClass();
                            String message = garneRexFragment.getString(R.string.permission_library_description_message);
                            message.getClass();
                            String allowLabel = garneRexFragment.getString(R.string.permission_dialog_allow);
                            allowLabel.getClass();
                            // Uses the child fragment manager, so the dialog belongs to this
                            // fragment and not to the activity.
                            app.stories.InfoAlertDialogFragment.show(fragmentManager, message, allowLabel, new ScreenLambda(garneRexFragment, 0), new ScreenLambda(garneRexFragment, 1), false);
                            return;
                        }
                        // The grant or denial comes back through the callback the launcher was
                        // registered with, not through this method.
                        garneRexFragment.permissionLauncher.launch(garneRexFragment.audioPermission);
                        return;
                    }
                    return;
                }
                return;
            default:
                ConsumableValue consumableValue2 = (ConsumableValue) value;
                if (consumableValue2 != null) {
                    Object consume2 = consumableValue2.consume();
                    if (consume2 != null && ((Boolean) consume2).booleanValue()) {
                        GarneRexFragment garneRexFragment2 = this.fragment;
                        // A detached fragment has no context, and the toast is then skipped
                        // without error.
                        Context context = garneRexFragment2.getContext();
                        if (context != null) {
                            String[] permissions = AppUi.mediaPermissions;
                            String string = context.getString(R.string.audio_browser_connection_error_toast);
                            string.getClass();
                            AppUi.showToast(0, context, string);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
