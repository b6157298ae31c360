/*
 * Shows the selected media as thumbnails. onCreateViewHolder inflates each cell and wraps its
 * three child views in a HeaderBinding, and onBindViewHolder fills that binding from the item at
 * the position. Videos show a formatted duration, images hide it, and the picture loads only when
 * the item's ValidationResult maps to 1 in SingleStateSwitchMap. Item ids come from each item's
 * source UUID.
 */
package app.gallery4;

import app.tasks.ItemListAdapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.di.wiring.DefinitionLambda;
import app.editor7.EditorLambda2;
import app.effects7.ImageLoading;
import errors.Failures;
import app.gallery3.DurationFormatter;
import app.gallery3.ImageGalleryResource;
import app.gallery3.MediaSource2;
import app.gallery3.ValidationResult;
import unnamed.AssetPathUtils;
import app.ui.binding.HeaderBinding;
import gallery.VideoGalleryResource;

import com.fenriro.sdk.core.ui.widget.RoundedImageView;
import com.circliva.circliva.R;
import com.google.android.gms.internal.play_billing.AppHelpers;

import java.util.Objects;
import java.util.UUID;

public final class SelectedThumbnailAdapter extends ItemListAdapter {
    public final ImageLoading imageLoader;
    public final DurationFormatter labelFormatter;
    public final DefinitionLambda clickHandler;

    public SelectedThumbnailAdapter(final ImageLoading imageLoader, final DurationFormatter durationFormatter, final DefinitionLambda definitionLambda) {
        super(ThumbnailDiffHolder.thumbnailDiffCallback);
        imageLoader.getClass();
        durationFormatter.getClass();
        this.imageLoader = imageLoader;
        this.labelFormatter = durationFormatter;
        this.clickHandler = definitionLambda;
    }

    @Override
    public final long getItemId(int value) {
        // Folds the 128-bit UUID into 64 bits by XOR of its halves, and a null item gives -1.
        MediaSource2 mediaSource2 = (MediaSource2) getItem(value);
        if (mediaSource2 == null) {
            return -1L;
        }
        UUID uuid = mediaSource2.getSourceId().getUuid();
        return uuid.getLeastSignificantBits() ^ uuid.getMostSignificantBits();
    }

    @Override
    public final void onBindViewHolder(ViewHolder viewHolder, int position) {
        final ThumbnailViewHolder viewHolder2 = (ThumbnailViewHolder) viewHolder;
        final MediaSource2 mediaSource2 = (MediaSource2) getItem(position);
        // A null item throws NullPointerException here, before any view is touched.
        mediaSource2.getClass();
        final SelectedThumbnailAdapter adapter = viewHolder2.owner;
        Objects.toString(mediaSource2);
        final HeaderBinding binding = viewHolder2.binding;
        // Going by the casts, primaryText is the duration label, titleText is the rounded
        // thumbnail and secondaryText is the other image view, which takes the click listener.
        final ImageView imageView = (ImageView) binding.secondaryText;
        final AppCompatImageView roundedImageView = (RoundedImageView) binding.titleText;
        final TextView textView = (TextView) binding.primaryText;
        AppHelpers.setOnClickListener(imageView, new EditorLambda2(15, viewHolder2, mediaSource2));
        int visibility = 0;
        // Items that are neither images nor videos leave the label's visibility and text as they
        // were. 8 is View.GONE and 0 is View.VISIBLE.
        if (mediaSource2 instanceof ImageGalleryResource) {
            textView.setVisibility(8);
        } else if (mediaSource2 instanceof VideoGalleryResource) {
            textView.setVisibility(0);
            textView.setText(DurationFormatter.formatDuration(adapter.labelFormatter, ((VideoGalleryResource) mediaSource2).durationMs));
        }
        ((ImageView) binding.secondaryText).setVisibility(!mediaSource2.isLocal() ? 8 : visibility);
        final ValidationResult format = mediaSource2.getFormat();
        int state;
        // A null format gives -1 and the plain placeholder, and a slot of 1 loads the image. Any
        // other slot, including 0 for constants the map leaves unset, shows the error drawable.
        if (format == null) {
            state = -1;
        } else {
            state = SingleStateSwitchMap.$SwitchMap$app$gallery3$ValidationResult[format.ordinal()];
        }
        if (state != -1) {
            if (state != 1) {
                roundedImageView.setImageResource(R.drawable.bg_image_placeholder_error);
                return;
            }
            ImageLoading.loadInto(adapter.imageLoader, roundedImageView, mediaSource2.getSourceUri(), null, R.drawable.bg_image_placeholder_error, null, null, 500);
            return;
        }
        roundedImageView.setImageResource(R.drawable.bg_image_placeholder);
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is not attached to parent, because RecyclerView adds it itself.
        View view = AssetPathUtils.inflate(parent, R.layout.item_selected_gallery_thumbnail, parent, false);
        // missingId is advanced before each lookup, so a failure reports the first view not found.
        // For example, a missing delete button reports selectedDeleteButton.
        int missingId = R.id.durationView;
        TextView durationView = (TextView) AppHelpers.findChildViewById(R.id.durationView, view);
        if (durationView != null) {
            missingId = R.id.selectedDeleteButton;
            ImageView deleteButton = (ImageView) AppHelpers.findChildViewById(R.id.selectedDeleteButton, view);
            if (deleteButton != null) {
                missingId = R.id.selectedThumbnailImageView;
                RoundedImageView thumbnailView = (RoundedImageView) AppHelpers.findChildViewById(R.id.selectedThumbnailImageView, view);
                if (thumbnailView != null) {
                    HeaderBinding headerBinding = new HeaderBinding((ConstraintLayout) view, durationView, deleteButton, thumbnailView);
                    return new ThumbnailViewHolder(this, headerBinding, this.clickHandler);
                }
            }
        }
        // If report returns, the caller receives null.
        Failures.report("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
        return null;
    }
}
