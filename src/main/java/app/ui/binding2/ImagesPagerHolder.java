/*
 * Holds the views of one images-editor layout: bind finds them once, and callers then read them
 * through final fields. bind searches the root for eight child views in a fixed order and groups
 * the three header views into a Header. If all are found it passes them to the constructor;
 * otherwise it stops at the first null, reports that id's resource name and returns null. The
 * constructor stores each view as passed and sets root and rootLayout to one object, and
 * imagesPager and pager to another.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.circliva.circliva.R;
import com.google.android.gms.internal.play_billing.AppHelpers;

import app.crypto.legacy.ErrorReporter;

import binding.LayoutBinding;

/**
 * The views of the images editor (fragment_images_editor, ImagesEditorFragment): the header with
 * its back text, title and back button, the images pager, and the panel below it with the done
 * toggle, the thumbnails and the button that edits the current picture in the photo editor. The root and the pager are read under two names each.
 */
public final class ImagesPagerHolder implements LayoutBinding {
    public final ConstraintLayout root;
    public final ConstraintLayout rootLayout;
    public final Header header;
    public final ViewPager2 imagesPager;
    public final ViewPager2 pager;
    public final LinearLayout controlsPanel;
    public final ImageView toggleButton;
    public final RecyclerView thumbsRecycler;
    public final TextView confirmButton;

    /** The header's views: the back text, the title and the preview button. */
    public static final class Header {
        public final TextView primaryText;
        public final TextView titleText;
        /**
         * The name says text, but secondaryText holds an AppCompatImageView, and bind casts the
         * found view to that type.
         */
        public final AppCompatImageView secondaryText;

        /**
         * Stores the three views as passed, with no null check; bind only calls it after all three
         * lookups returned non-null.
         */
        public Header(TextView primaryText, TextView titleText, AppCompatImageView secondaryText) {
            this.primaryText = primaryText;
            this.titleText = titleText;
            this.secondaryText = secondaryText;
        }
    }

    public ImagesPagerHolder(ConstraintLayout root, Header header, ViewPager2 imagesPager, LinearLayout controlsPanel,
            ImageView toggleButton, RecyclerView thumbsRecycler, TextView confirmButton) {
        this.root = root;
        this.rootLayout = root;
        this.header = header;
        this.imagesPager = imagesPager;
        this.pager = imagesPager;
        this.controlsPanel = controlsPanel;
        this.toggleButton = toggleButton;
        this.thumbsRecycler = thumbsRecycler;
        this.confirmButton = confirmButton;
    }

    /**
     * Looks the views up in order; a missing one is reported by its name and gives null.
     */
    public static ImagesPagerHolder bind(View rootView) {
        // id always holds the id of the lookup in progress, so when one fails and control falls
        // out of the nested ifs, the report names that view. If titleText is missing, id is still
        // R.id.titleText at the report, and the six views after it are never searched.
        int id = R.id.primaryText;
        // Each cast assumes the layout declares the view with this class; a view of another class
        // throws ClassCastException here rather than reaching the report.
        TextView primaryText = (TextView) AppHelpers.findChildViewById(id, rootView);
        if (primaryText != null) {
            id = R.id.titleText;
            TextView titleText = (TextView) AppHelpers.findChildViewById(id, rootView);
            if (titleText != null) {
                id = R.id.secondaryText;
                AppCompatImageView secondaryText = (AppCompatImageView) AppHelpers.findChildViewById(id, rootView);
                if (secondaryText != null) {
                    id = R.id.imagesPager;
                    ViewPager2 imagesPager = (ViewPager2) AppHelpers.findChildViewById(id, rootView);
                    if (imagesPager != null) {
                        id = R.id.controlsPanel;
                        LinearLayout controlsPanel = (LinearLayout) AppHelpers.findChildViewById(id, rootView);
                        if (controlsPanel != null) {
                            id = R.id.toggleButton;
                            ImageView toggleButton = (ImageView) AppHelpers.findChildViewById(id, rootView);
                            if (toggleButton != null) {
                                id = R.id.thumbsRecycler;
                                RecyclerView thumbsRecycler = (RecyclerView) AppHelpers.findChildViewById(id, rootView);
                                if (thumbsRecycler != null) {
                                    id = R.id.confirmButton;
                                    TextView confirmButton = (TextView) AppHelpers.findChildViewById(id, rootView);
                                    if (confirmButton != null) {
                                        // Reached only when all eight lookups succeed; casting
                                        // rootView to ConstraintLayout throws if the inflated root
                                        // is another class.
                                        return new ImagesPagerHolder((ConstraintLayout) rootView,
                                                new Header(primaryText, titleText, secondaryText), imagesPager,
                                                controlsPanel, toggleButton, thumbsRecycler, confirmButton);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Runs only for the first missing view; getResourceName turns the int id into its resource
        // name for the message.
        ErrorReporter.report("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        return null;
    }
}
