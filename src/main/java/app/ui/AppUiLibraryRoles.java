package app.ui;

// AppUi's showSnackbar and showAnchoredSnackbar as the first commit wrote them, moved here verbatim: they inline
// Material's Snackbar internals (its private style attributes; the anchor view's attach-state and global-layout listener
// that setAnchorView installs and the snackbar keeps in a private field) on app.snackbar.AppSnackbar and
// SnackbarAttachListener, which exist nowhere. AppUi shows the same snackbars through Material's Snackbar (make,
// setAnchorView). This file stays out of the build (README, not-compiled.txt).

import android.content.res.ColorStateList;
import android.view.View;

import app.snackbar.AppSnackbar;
import app.snackbar.SnackbarAttachListener;

import com.circliva.circliva.R;

final class AppUiLibraryRoles {
public abstract class AppUi {
    public static void showSnackbar(int textResId, View view) {
        int[] styleAttrs = AppSnackbar.STYLE_ATTRS;
        AppSnackbar snackbar = AppSnackbar.make(view, view.getResources().getText(textResId));
        ColorStateList tint = ColorStateList.valueOf(snackbar.context.getColor(R.color.surfaceDark));
        snackbar.view.setBackgroundTintList(tint);
        snackbar.show();
    }

    public static void showAnchoredSnackbar(View view, View anchorView, String text) {
        AppSnackbar snackbar = AppSnackbar.make(view, text);
        ColorStateList tint = ColorStateList.valueOf(snackbar.context.getColor(R.color.surfaceDark));
        snackbar.view.setBackgroundTintList(tint);
        // Replace any previous anchor listener with one tracking anchorView.
        SnackbarAttachListener previous = snackbar.anchorListener;
        if (previous != null) {
            previous.detach();
        }
        SnackbarAttachListener listener = new SnackbarAttachListener(snackbar, anchorView);
        // If anchorView is not attached yet, only the attach-state listener is registered now.
        if (anchorView.isAttachedToWindow()) {
            anchorView.getViewTreeObserver().addOnGlobalLayoutListener(listener);
        }
        anchorView.addOnAttachStateChangeListener(listener);
        // Stored so the next call can detach it.
        snackbar.anchorListener = listener;
        snackbar.show();
    }
}
}
