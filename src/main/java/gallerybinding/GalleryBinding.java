package gallerybinding;

import android.view.View;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The gallery screen's view binding (fragment_gallery_pe), in the order GalleryFragment.onCreateView finds
 * its views: root holds the albums button, secondaryView the album list, iconView the back button,
 * titleText the current album's title and footerView the media grid. The layout itself is only returned by
 * onCreateView and the empty-gallery text is only required to be present, so neither is kept.
 */
public final class GalleryBinding {
    public final View root;
    public final View secondaryView;
    public final View iconView;
    public final TextView titleText;
    public final View footerView;

    public GalleryBinding(ConstraintLayout layout, View root, View secondaryView, View iconView, TextView titleText,
            TextView emptyText, View footerView) {
        this.root = root;
        this.secondaryView = secondaryView;
        this.iconView = iconView;
        this.titleText = titleText;
        this.footerView = footerView;
    }
}
