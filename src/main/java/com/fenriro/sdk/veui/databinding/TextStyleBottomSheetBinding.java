package com.fenriro.sdk.veui.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.circliva.circliva.R;
import com.google.android.gms.internal.play_billing.AppHelpers;

import app.crypto.legacy.ErrorReporter;
import binding.LayoutBinding;

/**
 * The views of the text style sheet (text_style_bottom_sheet): a its bottom action bar, b and d the
 * top close and done buttons, c the content container, e the style group list, f the style list,
 * g the top bar.
 */
public final class TextStyleBottomSheetBinding implements LayoutBinding {
    public final View rootView;
    public final TextStyleToolbarBinding a;
    public final ImageView b;
    public final LinearLayout c;
    public final ImageView d;
    public final RecyclerView e;
    public final RecyclerView f;
    public final RelativeLayout g;

    public TextStyleBottomSheetBinding(final View rootView, final TextStyleToolbarBinding a, final ImageView b, final LinearLayout c,
                                       final ImageView d, final RecyclerView e, final RecyclerView f, final RelativeLayout g) {
        this.rootView = rootView;
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
    }

    public static TextStyleBottomSheetBinding bind(final View view) {
        int missingId = R.id.bottomActionsView;
        final View actions = AppHelpers.findChildViewById(R.id.bottomActionsView, view);
        if (actions != null) {
            final TextStyleToolbarBinding toolbar = TextStyleToolbarBinding.bind(actions);
            missingId = R.id.closeButton;
            final ImageView close = (ImageView) AppHelpers.findChildViewById(R.id.closeButton, view);
            if (close != null) {
                missingId = R.id.container;
                final LinearLayout container = (LinearLayout) AppHelpers.findChildViewById(R.id.container, view);
                if (container != null) {
                    missingId = R.id.doneButton;
                    final ImageView done = (ImageView) AppHelpers.findChildViewById(R.id.doneButton, view);
                    if (done != null) {
                        missingId = R.id.textStyleList;
                        final RecyclerView styles = (RecyclerView) AppHelpers.findChildViewById(R.id.textStyleList, view);
                        if (styles != null) {
                            missingId = R.id.textStyleGroupList;
                            final RecyclerView groups = (RecyclerView) AppHelpers.findChildViewById(R.id.textStyleGroupList, view);
                            if (groups != null) {
                                missingId = R.id.v1TopContainer;
                                final RelativeLayout top = (RelativeLayout) AppHelpers.findChildViewById(R.id.v1TopContainer, view);
                                if (top != null) {
                                    return new TextStyleBottomSheetBinding(view, toolbar, close, container, done, groups, styles, top);
                                }
                            }
                        }
                    }
                }
            }
        }
        ErrorReporter.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
        return null;
    }
}
