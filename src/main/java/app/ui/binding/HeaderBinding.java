/*
 * Wraps a root and three child views that different layouts give different roles: an error view, a
 * nav bar and a title bar each have a static factory that finds its views, reports the first
 * missing one through ErrorReporter and returns null. Four constructors take the three views in
 * different orders and types, and Java's overload resolution on the static argument types decides
 * which view becomes the start control, the end control or the title. Every constructor also sets
 * primaryText, secondaryText and titleText to the start, end and title views.
 */
package app.ui.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.fenriro.sdk.core.ui.widget.BorderedImageView;
import com.circliva.circliva.R;
import com.google.android.gms.internal.play_billing.AppHelpers;

import app.crypto.legacy.ErrorReporter;

public final class HeaderBinding implements binding.LayoutBinding {
    public final ViewGroup rootView;
    public final View primaryEndControl;
    public final View primaryStartControl;
    public final View titleView;
    /**
     * The same views under the names the item adapters read (albums, quiz answers, selected
     * thumbnails, aspect and layout tiles): primaryText is the start control, secondaryText the
     * end control, titleText the title.
     */
    public final View primaryText;
    public final View secondaryText;
    public final View titleText;

    /**
     * The same views under the names the template editor's state collector reads: root is the
     * root view, textView the start control (the playback row's duration, the nav bar's next
     * button), imageView the end control (the play button, the back button) and trailingView the
     * title slot (the playback row's seek bar).
     */
    public ViewGroup getRoot() {
        return rootView;
    }

    public View getTextView() {
        return primaryStartControl;
    }

    public View getImageView() {
        return primaryEndControl;
    }

    public View getTrailingView() {
        return titleView;
    }

    /**
     * Parameter order is end, start, title. bindNavBar lands here because backButton is an
     * ImageView and not a TextView, so the back button becomes the end control and nextButton the
     * start control.
     */
    public HeaderBinding(ViewGroup rootView, View primaryEndControl,
                         View primaryStartControl, View titleView) {
        this.rootView = rootView;
        this.primaryEndControl = primaryEndControl;
        this.primaryStartControl = primaryStartControl;
        this.titleView = titleView;
        this.primaryText = this.primaryStartControl;
        this.secondaryText = this.primaryEndControl;
        this.titleText = this.titleView;
    }

    /**
     * Through the first constructor the button becomes the end control (secondaryText), the
     * description the start control (primaryText), and the error title the title.
     */
    public static HeaderBinding bindErrorView(View rootView) {
        // id tracks the lookup in progress, so the report names the first missing view; for
        // example, R.id.errorTitleView when the button and the description both exist.
        int id = R.id.errorButton;
        Button errorButton = (Button) AppHelpers.findChildViewById(R.id.errorButton, rootView);
        if (errorButton != null) {
            id = R.id.errorDescriptionView;
            TextView errorDescription = (TextView) AppHelpers.findChildViewById(R.id.errorDescriptionView, rootView);
            if (errorDescription != null) {
                id = R.id.errorTitleView;
                TextView errorTitle = (TextView) AppHelpers.findChildViewById(R.id.errorTitleView, rootView);
                if (errorTitle != null) {
                    // the View-typed button selects the (ViewGroup, View, View, View) constructor
                    return new HeaderBinding((LinearLayout) rootView, (View) errorButton, errorDescription, errorTitle);
                }
            }
        }
        ErrorReporter.report("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        return null;
    }

    public static HeaderBinding bindNavBar(View rootView) {
        int id = R.id.backButton;
        AppCompatImageView backButton = (AppCompatImageView) AppHelpers.findChildViewById(R.id.backButton, rootView);
        if (backButton != null) {
            id = R.id.nextButton;
            TextView nextButton = (TextView) AppHelpers.findChildViewById(R.id.nextButton, rootView);
            if (nextButton != null) {
                id = R.id.titleView;
                TextView titleView = (TextView) AppHelpers.findChildViewById(R.id.titleView, rootView);
                if (titleView != null) {
                    return new HeaderBinding((RelativeLayout) rootView, backButton, nextButton, titleView);
                }
            }
        }
        ErrorReporter.report("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        return null;
    }

    /** The title bar's title, done and cancel views (bindTitleBar), under the names ColorPickerSheet reads. */
    public View getTvTitle() {
        return titleView;
    }

    public View getTvDone() {
        return primaryEndControl;
    }

    public View getIvBack() {
        return primaryStartControl;
    }

    /**
     * All three views are TextViews, so the (ViewGroup, TextView, View, View) constructor wins as
     * the most specific: cancelView becomes the start control that getIvBack returns, and doneView
     * the end control for getTvDone.
     */
    public static HeaderBinding bindTitleBar(View rootView) {
        int id = R.id.cancelView;
        TextView cancelView = (TextView) AppHelpers.findChildViewById(R.id.cancelView, rootView);
        if (cancelView != null) {
            id = R.id.doneView;
            TextView doneView = (TextView) AppHelpers.findChildViewById(R.id.doneView, rootView);
            if (doneView != null) {
                id = R.id.titleView;
                TextView titleView = (TextView) AppHelpers.findChildViewById(R.id.titleView, rootView);
                if (titleView != null) {
                    // The RelativeLayout cast throws ClassCastException for any other root instead
                    // of reaching the report.
                    return new HeaderBinding((RelativeLayout) rootView, cancelView, doneView, titleView);
                }
            }
        }
        ErrorReporter.report("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        return null;
    }

    /**
     * Parameter order is start, end, title; it is chosen over the first constructor whenever the
     * second argument is statically a TextView, so for the same call a TextView in second place
     * becomes start here but would be end under the first.
     */
    public HeaderBinding(ViewGroup rootView, TextView primaryStartControl,
                         View primaryEndControl, View titleView) {
        this.rootView = rootView;
        this.primaryStartControl = primaryStartControl;
        this.primaryEndControl = primaryEndControl;
        this.titleView = titleView;
        this.primaryText = this.primaryStartControl;
        this.secondaryText = this.primaryEndControl;
        this.titleText = this.titleView;
    }

    /**
     * Order is start, title, end; a TextView, a BorderedImageView and a ViewGroup select it over
     * the all-View constructor.
     */
    public HeaderBinding(ViewGroup rootView, TextView primaryStartControl,
                         BorderedImageView titleView, ViewGroup primaryEndControl) {
        this.rootView = rootView;
        this.primaryStartControl = primaryStartControl;
        this.titleView = titleView;
        this.primaryEndControl = primaryEndControl;
        this.primaryText = this.primaryStartControl;
        this.secondaryText = this.primaryEndControl;
        this.titleText = this.titleView;
    }

    /**
     * Order is end, title, start, and the root must be a LinearLayout.
     */
    public HeaderBinding(LinearLayout rootView, LinearLayout primaryEndControl,
                         ImageView titleView, TextView primaryStartControl) {
        this.rootView = rootView;
        this.primaryEndControl = primaryEndControl;
        this.titleView = titleView;
        this.primaryStartControl = primaryStartControl;
        this.primaryText = this.primaryStartControl;
        this.secondaryText = this.primaryEndControl;
        this.titleText = this.titleView;
    }
}
