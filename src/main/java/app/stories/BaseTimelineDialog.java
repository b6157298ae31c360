package app.stories;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.activity.OnBackPressedCallback;

import app.audio.BottomSheetShowListener;
import app.audio.FullScreenDialog;
import app.di.ServiceModules;
import app.value.StringValue;

import camera.SwitchedThunk0;

import androidx.activity.ComponentDialog;
import androidx.activity.OnBackPressedDispatcher;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function1;

/**
 * Full-screen dialog base. Back handling and dismissal go through the isTimelineEnabled and
 * onTimelineReady hooks.
 */
public abstract class BaseTimelineDialog extends BottomSheetDialogFragment {
    public Function1 backPressedHandler = new ServiceModules(12);
    /** Gets each touch that the sheet forwards to the activity below it (CallbackDispatcher kind 21); none by default. */
    public Function1 touchHandler = new ServiceModules(13);
    public boolean dismissRequested;
    private final Lazy maxVisibleItems;
    public final Lazy timelineDurationFormatter;
    public final Lazy secondsDurationFormatter;
    public final boolean clearWindowFlagsEnabled = true;

    public BaseTimelineDialog(int contentLayoutId) {
        super(contentLayoutId);

        // The two formatters differ only by Koin qualifier. SYNCHRONIZED lazies resolve each one
        // once, even if several threads read it.
        StringValue qualifier = new StringValue("timelineDurationFormatter");
        LazyThreadSafetyMode mode = LazyThreadSafetyMode.SYNCHRONIZED;
        timelineDurationFormatter = LazyKt.lazy(mode, new ServiceLocatorLambda(this, qualifier, 0));
        StringValue qualifier2 = new StringValue("secondsDurationFormatter");
        secondsDurationFormatter = LazyKt.lazy(mode, new ServiceLocatorLambda(this, qualifier2, 1));
        // NONE mode takes no lock, so getMaxVisibleItems must be read from one thread only.
        maxVisibleItems = LazyKt.lazy(LazyThreadSafetyMode.NONE, new SwitchedThunk0(this, 19));
    }

    public abstract boolean isTimelineEnabled();

    public abstract void onTimelineReady();

    /**
     * The flag is set before the callback, so onTimelineReady already sees dismissRequested as
     * true.
     */
    public final void dismissDialog(boolean triggerTimelineEnd) {
        dismissRequested = true;
        if (triggerTimelineEnd) {
            onTimelineReady();
        }
        // The dialog may not exist yet. z0 runs either way.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.dismiss();
        }
        dismiss();
    }

    /** dismissDialog, under the name that the volume sheet's and the color picker's buttons call it by. */
    public final void dismissSheet(boolean triggerTimelineEnd) {
        dismissDialog(triggerTimelineEnd);
    }

    public final int getThemeColor(int colorResId) {
        return requireContext().getColor(colorResId);
    }

    public boolean shouldClearWindowFlags() {
        return clearWindowFlagsEnabled;
    }

    /** Whether the sheet skips its collapsed state; a sheet that does says so. */
    public boolean skipCollapsed() {
        return false;
    }

    /** Whether the user may cancel the sheet (back, a touch outside); a sheet that may not says so. */
    public boolean isCancelableByUser() {
        return true;
    }

    /** Called when the sheet is dismissed; nothing by default. */
    public void onSheetDismissed() {
    }

    public final int getMaxVisibleItems() {
        return ((Number) maxVisibleItems.getValue()).intValue();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Subclasses can override shouldClearWindowFlags to keep the dim behind the dialog.
        if (shouldClearWindowFlags()) {
            Dialog dialog = getDialog();
            if (dialog != null) {
                Window window = dialog.getWindow();
                if (window != null) {
                    // Stop dimming what lies behind the dialog
                    window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        boolean timelineEnabled = isTimelineEnabled();
        // While the timeline is enabled, back goes to backPressedHandler instead of closing the dialog.
        OnBackPressedCallback callback = new OnBackPressedCallback(timelineEnabled) {
            @Override
            public void handleOnBackPressed() {
                backPressedHandler.invoke(this);
            }
        };
        // A dialog that is not a ComponentDialog gets no back-press callback.
        ComponentDialog owner = getDialog() instanceof ComponentDialog ? (ComponentDialog) getDialog() : null;
        if (owner != null) {
            OnBackPressedDispatcher dispatcher = owner.getOnBackPressedDispatcher();
            if (dispatcher != null) {
                dispatcher.addCallback(getViewLifecycleOwner(), callback);
            }
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new FullScreenDialog(requireContext(), getTheme(), 3);
        dialog.setOnShowListener(new BottomSheetShowListener(dialog, this, 6));
        return dialog;
    }
}
