/*
 * Builds and shows the options popup for a draft, placed just under the view that was tapped. It
 * inflates the popup layout and looks up the delete and edit buttons. It wires each button to a
 * DismissClickListener, so a tap closes the popup and then runs the matching callback. The popup
 * is half the screen width, has a transparent background and closes on touches outside it. If
 * either button is missing, it reports that id and returns null instead of a popup.
 */
package app.drafts;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.crypto.legacy.ErrorReporter;
import app.stories.PopupFactory;

import com.circliva.circliva.R;
import com.google.android.gms.internal.play_billing.AppHelpers;

import kotlin.jvm.functions.Function0;

public final class DraftPopupFactory implements PopupFactory {

    @Override
    public final PopupWindow create(View rootView, View anchor, Function0 onEditClick, Function0 onDeleteClick) {
        anchor.getClass();
        View inflate = LayoutInflater.from(rootView.getContext()).inflate(R.layout.layout_drafts_popup, null, false);
        // viewId always holds the id being looked up, so the report names the missing view.
        int viewId = R.id.draftOptionsDeleteButton;
        TextView textView = (TextView) AppHelpers.findChildViewById(R.id.draftOptionsDeleteButton, inflate);

        if (textView != null) {
            viewId = R.id.draftOptionsEditButton;
            TextView textView2 = (TextView) AppHelpers.findChildViewById(R.id.draftOptionsEditButton, inflate);

            if (textView2 != null) {
                FrameLayout frameLayout = (FrameLayout) inflate;
                Context context = anchor.getContext();
                PopupWindow popupWindow = new PopupWindow(context);
                // Color 0 is fully transparent, so only the layout's own content is drawn.
                popupWindow.setBackgroundDrawable(new ColorDrawable(0));
                popupWindow.setContentView(frameLayout);
                popupWindow.setOutsideTouchable(true);
                AppHelpers.setOnClickListener(textView2, new DismissClickListener(popupWindow, onEditClick, 0));
                AppHelpers.setOnClickListener(textView, new DismissClickListener(popupWindow, onDeleteClick, 1));
                // The width is half the full display width in pixels, read from system resources.
                // For example, a 1080 px wide screen gives 540 px.
                popupWindow.setWidth((int) (Resources.getSystem().getDisplayMetrics().widthPixels * 0.5f));
                int[] iArr = new int[2];
                anchor.getLocationOnScreen(iArr);
                int x = iArr[0];
                // Adding the anchor's height to its top puts the popup's top edge at the anchor's
                // bottom. For example, a top of 400 with a height of 48 gives y = 448.
                int y = iArr[1] + anchor.getHeight();
                Point point = new Point(x, y);
                // Gravity 0 is no gravity, so x and y are taken as screen coordinates from the
                // top-left corner.
                popupWindow.showAtLocation(rootView, 0, point.x, point.y);
                return popupWindow;
            }
        }

        // Reached when either lookup returns null. viewId then names the button that was missing.
        ErrorReporter.report("Missing required view with ID: ".concat(inflate.getResources().getResourceName(viewId)));
        return null;
    }
}
