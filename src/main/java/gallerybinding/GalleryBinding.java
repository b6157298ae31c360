package gallerybinding;

import android.view.View;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The gallery screen's view binding (fragment_gallery_pe), in the order GalleryFragment.onCreateView finds
 * its views: root holds the albums button, secondaryView the album list, iconView the back button,
 * titleText the current album's title, labelView the empty-gallery text (GalleryResultHandler shows it when an
 * album has no images) and footerView the media grid. The layout itself is only returned by onCreateView, so it
 * is not kept.
 */
public final class GalleryBinding {
    public final View root;
    public final View secondaryView;
    public final View iconView;
    public final TextView titleText;
    public final View labelView;
    public final View footerView;

    public GalleryBinding(ConstraintLayout layout, View root, View secondaryView, View iconView, TextView titleText,
            TextView emptyText, View footerView) {
        this.root = root;
        this.secondaryView = secondaryView;
        this.iconView = iconView;
        this.titleText = titleText;
        this.labelView = emptyText;
        this.footerView = footerView;
    }
}
