/*
 * Builds a PopupWindow for an anchor and a content view, given callbacks to run on show and on
 * dismiss.
 */
package app.stories;

import android.view.View;
import android.widget.PopupWindow;

import kotlin.jvm.functions.Function0;

public interface PopupFactory {
    PopupWindow create(
            View anchorView,
            View contentView,
            Function0 onShow,
            Function0 onDismiss
    );
}
