/*
 * On each global layout pass, measures how much of the fragment's root view sits below the visible
 * window frame and treats that as the soft keyboard's height. It pads the bottom bar by a fixed
 * margin plus that height, and the tools panel by the height alone. The last height is kept so
 * that padding changes only when the height does.
 */
package editor2;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.gms.internal.play_billing.AppHelpers;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

public final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Starts at 0, so a first pass with no keyboard changes nothing.
     */
    public int lastKeyboardHeight;
    public final TemplateEditorFragment fragment;
    public final Lazy bottomMarginPx$delegate;

    public KeyboardLayoutListener(TemplateEditorFragment fragment) {
        this.fragment = fragment;
        // The margin resource is read on first use and then kept, with no locking.
        this.bottomMarginPx$delegate = LazyKt.lazy(LazyThreadSafetyMode.NONE, new EditorSupplier(fragment, 1));
    }

    @Override
    public final void onGlobalLayout() {
        View vw3 = this.fragment.rootView;
        int kbHeight;
        if (vw3 == null) {
            // With no root view the keyboard counts as hidden, so padding goes back to the plain
            // margin.
            kbHeight = 0;
        } else {
            // Part of the view hidden by the soft keyboard
            Rect rect = new Rect();
            vw3.getWindowVisibleDisplayFrame(rect);
            // For example, a height of 2000 with a visible frame from 0 to 1200 gives 800.
            kbHeight = vw3.getHeight() - (rect.bottom - rect.top);
        }
        if (kbHeight == this.lastKeyboardHeight) {
            return;
        }
        this.lastKeyboardHeight = kbHeight;
        // All other sides are set to 0. With a 48 px margin and an 800 px keyboard, the bottom
        // padding is 848.
        AppHelpers.setPadding(this.fragment.getBinding().controls.bottomBar, 0, 0, 0, ((Number) this.bottomMarginPx$delegate.getValue()).intValue() + kbHeight);
        AppHelpers.setPadding(this.fragment.getBinding().controls.toolsPanel, 0, 0, 0, kbHeight);
    }
}
