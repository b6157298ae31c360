/*
 * One listener class serving two targets chosen by kind: kind 0 expects a CarouselLayoutManager
 * and any other kind an ObjectEffectEditorFragment, each cast without a check. For the carousel it
 * posts a TaskRunnable when the view's size changes. For the editor it resizes an open
 * CaptionsBottomSheet when the view's bottom edge moves, setting the peek height first and then
 * the sheet height from the fragment's maximum sheet height.
 */
package ui.media;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.editor7.CaptionsBottomSheet;
import app.captions4.ObjectEffectEditorFragment;
import app.di2.ApkHelper;
import app.tasks2.TaskRunnable;

import com.circliva.circliva.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.carousel.CarouselLayoutManager;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {

    public final int kind;

    public final Object target;

    public LayoutChangeListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                CarouselLayoutManager carouselLayoutManager = (CarouselLayoutManager) target;
                // Only react when the size actually changed.
                if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                    // post queues the task on the view's thread instead of running it inside this
                    // layout callback.
                    v.post(new TaskRunnable(carouselLayoutManager, 1));
                    break;
                }
                break;
            default:
                ObjectEffectEditorFragment objectEffectEditorFragment = (ObjectEffectEditorFragment) target;
                ObjectEffectEditorFragment.Helpers companion = ObjectEffectEditorFragment.Helpers;
                // Resize the open captions sheet when the bottom edge moved.
                if (bottom - oldBottom != 0) {
                    // requireActivity throws if the fragment is no longer attached to an activity.
                    Fragment fragment = objectEffectEditorFragment.requireActivity().getSupportFragmentManager().findFragmentByTag("CaptionsBottomSheet");
                    // instanceof is false when no fragment has that tag, so a missing sheet is
                    // skipped.
                    if (fragment instanceof CaptionsBottomSheet) {
                        CaptionsBottomSheet captionsBottomSheet = (CaptionsBottomSheet) fragment;
                        int sheetMaxHeight = objectEffectEditorFragment.getSheetMaxHeight();
                        Dialog dialog = captionsBottomSheet.getDialog();
                        // The peek height is set only when the dialog and its design_bottom_sheet
                        // view exist; setSheetHeight below runs either way.
                        if (dialog != null) {
                            View bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
                            if (bottomSheet != null) {
                                BottomSheetBehavior.from(bottomSheet).setPeekHeight(captionsBottomSheet.getCollapsedHeight());
                            }
                        }
                        captionsBottomSheet.setSheetHeight(captionsBottomSheet.getBinding(), sheetMaxHeight);
                    }
                }
                break;
        }
    }
}
