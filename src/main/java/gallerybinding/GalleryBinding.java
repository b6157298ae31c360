package gallerybinding;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.layout.ProgressPanelBinding;

/**
 * The gallery screen's view binding (fragment_gallery_pe) under the type that EditorLambda2 reads it as (Java has
 * no import alias): ProgressPanelBinding's gallery form, its 7-view constructor, in the order
 * GalleryFragment.onCreateView finds the views: root holds the albums button, secondaryView the album list, iconView
 * the back button, titleText the current album's title, labelView the empty-gallery text (GalleryResultHandler
 * shows it when an album has no images) and footerView the media grid.
 */
public final class GalleryBinding extends ProgressPanelBinding {
    public GalleryBinding(ConstraintLayout layout, ImageButton root, RecyclerView secondaryView, ImageView iconView,
            TextView titleText, TextView labelView, RecyclerView footerView) {
        super(layout, root, secondaryView, iconView, titleText, labelView, footerView);
    }
}
