/*
 * Collects the text style sheet's views from an inflated layout. The root view passed to bind is
 * kept as rootView, and the bottom action bar found under it is wrapped by
 * TextStyleToolbarBinding.bind. Every other view is looked up by id in a fixed chain: close
 * button, container, done button, style list, group list and top bar. Each step first records the
 * id it is searching for. The first null lookup stops the chain, and that id's resource name goes
 * to ErrorReporter.fail before null is returned. Only a complete chain reaches the constructor.
 */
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
 * The views of the text style sheet (text_style_bottom_sheet), named after their ids: its bottom action bar, the
 * top close and done buttons, the content container, the style group list, the style list,
 * the top bar.
 */
public final class TextStyleBottomSheetBinding implements LayoutBinding {
    /**
     * This is the view handed to bind itself, not a view found by id, so it is always the layout's
     * root.
     */
    public final View rootView;
    public final TextStyleToolbarBinding bottomActionsView;
    public final ImageView closeButton;
    public final LinearLayout container;
    public final ImageView doneButton;
    public final RecyclerView textStyleGroupList;
    public final RecyclerView textStyleList;
    public final RelativeLayout v1TopContainer;

    public TextStyleBottomSheetBinding(final View rootView, final TextStyleToolbarBinding bottomActionsView, final ImageView closeButton, final LinearLayout container,
                                       final ImageView doneButton, final RecyclerView textStyleGroupList, final RecyclerView textStyleList, final RelativeLayout v1TopContainer) {
        this.rootView = rootView;
        this.bottomActionsView = bottomActionsView;
        this.closeButton = closeButton;
        this.container = container;
        this.doneButton = doneButton;
        this.textStyleGroupList = textStyleGroupList;
        this.textStyleList = textStyleList;
        this.v1TopContainer = v1TopContainer;
    }

    public static TextStyleBottomSheetBinding bind(final View view) {
        // Starts at the first lookup's id and is advanced before each later lookup, so a failure
        // message names exactly the view that was absent.
        int missingId = R.id.bottomActionsView;
        final View actions = AppHelpers.findChildViewById(R.id.bottomActionsView, view);
        if (actions != null) {
            // The bar is bound as soon as it is found. That binding casts the bar to
            // RelativeLayout and reports its own missing children. Its result is passed on without
            // a null check, and the chain goes on to closeButton either way.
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
                        // The style list is looked up before the group list, the opposite of their
                        // order in the fields and the constructor.
                        final RecyclerView styles = (RecyclerView) AppHelpers.findChildViewById(R.id.textStyleList, view);
                        if (styles != null) {
                            missingId = R.id.textStyleGroupList;
                            final RecyclerView groups = (RecyclerView) AppHelpers.findChildViewById(R.id.textStyleGroupList, view);
                            if (groups != null) {
                                missingId = R.id.v1TopContainer;
                                final RelativeLayout top = (RelativeLayout) AppHelpers.findChildViewById(R.id.v1TopContainer, view);
                                if (top != null) {
                                    // groups comes before styles to match the constructor's
                                    // parameters, even though it was found second. Swapping the
                                    // two would put each list in the other's field without any
                                    // error, since both are RecyclerViews.
                                    return new TextStyleBottomSheetBinding(view, toolbar, close, container, done, groups, styles, top);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a failed lookup; the message carries the missing id's full resource
        // name.
        ErrorReporter.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
        return null;
    }
}
