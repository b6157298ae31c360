/*
 * Builds and shows a popup just below an anchor view with two buttons, discard changes and update
 * draft, each bound to its callback through a listener that also holds the window. The layout is
 * inflated, both buttons are looked up, then the window is configured, sized to 65% of the screen
 * width and shown at screen coordinates under the anchor. If either button is missing from the
 * layout, an error naming the missing id is reported and null is returned.
 */
package app.editor6;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.crypto.legacy.ErrorReporter;
import app.drafts.DismissClickListener;
import app.stories.PopupFactory;

import com.circliva.circliva.R;
import com.google.android.gms.internal.play_billing.AppHelpers;

import kotlin.jvm.functions.Function0;

public final class BackPopupFactory implements PopupFactory {
    @Override // app.stories.PopupFactory
    public final PopupWindow create(View root, View anchor, final Function0 onDiscardChanges, final Function0 onUpdateDraft) {
        // getClass acts as a null check: a null anchor throws NullPointerException before anything
        // is inflated.
        anchor.getClass();
        // Inflated with no parent, so the root is not attached anywhere and is later cast to
        // ConstraintLayout to become the popup content.
        View inflate = LayoutInflater.from(root.getContext()).inflate(R.layout.layout_editor_back_popup, null, false);
        int missingId = R.id.editorDiscardChangesButton;
        // Each required button is looked up in turn. missingId holds the id being checked, so a failure
        // names the missing view.
        TextView textView = (TextView) AppHelpers.findChildViewById(R.id.editorDiscardChangesButton, inflate);
        if (textView != null) {
            missingId = R.id.editorUpdateDraftButton;
            TextView textView2 = (TextView) AppHelpers.findChildViewById(R.id.editorUpdateDraftButton, inflate);
            if (textView2 != null) {
                ConstraintLayout constraintLayout = (ConstraintLayout) inflate;
                Context context = anchor.getContext();
                PopupWindow popupWindow = new PopupWindow(context);
                // Colour 0 is fully transparent; a background drawable together with
                // outside-touchable lets a tap outside the window close it.
                popupWindow.setBackgroundDrawable(new ColorDrawable(0));
                popupWindow.setContentView(constraintLayout);
                popupWindow.setOutsideTouchable(true);
                int kind = 2;
                AppHelpers.setOnClickListener(textView, new DismissClickListener(popupWindow, onDiscardChanges, kind));
                AppHelpers.setOnClickListener(textView2, new DismissClickListener(popupWindow, onUpdateDraft, 3));
                // Uses the whole-screen display metrics, not the window size: on a 1080 px wide
                // screen the popup is 1080 × 0.65 = 702 px wide.
                popupWindow.setWidth((int) (Resources.getSystem().getDisplayMetrics().widthPixels * 0.65f));
                int[] location = new int[2];
                anchor.getLocationOnScreen(location);
                int anchorX = location[0];
                // Bottom edge of the anchor in screen coordinates: an anchor whose top is at y =
                // 200 with height 48 gives 248, and the margin dimension is added below that.
                int height = anchor.getHeight() + location[1];
                Context context2 = anchor.getContext();
                context2.getClass();
                Point point = new Point(anchorX, context2.getResources().getDimensionPixelSize(R.dimen.editor_back_dialog_margin) + height);
                // Gravity 0 means no gravity, so x and y are absolute screen offsets: the popup's
                // left edge lines up with the anchor's left edge.
                popupWindow.showAtLocation(root, 0, point.x, point.y);
                return popupWindow;
            }
        }
        // Reached when either lookup returns null; missingId then holds the id that failed, so the
        // message names that view.
        ErrorReporter.fail("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
        return null;
    }
}
