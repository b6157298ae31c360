/*
 * Shows albums in a RecyclerView list, one row each with a title, an item count and a thumbnail.
 * onCreateViewHolder inflates the row, checks its required child views and builds a HeaderBinding,
 * which an AlbumViewHolder keeps. onBindViewHolder fills that binding from the Album at the
 * position and sets a click listener that receives the adapter and the album. Rows are compared by
 * the shared diff callback passed to the superclass.
 */
package app.gallery.album;

import app.tasks.ItemListAdapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import app.editor.MultiActionClickListener;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.fenriro.sdk.core.ui.widget.RoundedImageView;
import com.circliva.circliva.R;
import com.google.android.gms.internal.play_billing.AppHelpers;

import app.ui.binding.HeaderBinding;

import app.crypto.legacy.ErrorReporter;

import unnamed.AssetPathUtils;

import app.gallery3.Album;
import app.gallery3.ValidationResult;

import kotlin.jvm.functions.Function1;

import app.effects7.ImageLoading;

public final class AlbumAdapter extends ItemListAdapter {

    /**
     * Kept for item clicks; this class never calls it directly, and each row's click listener
     * receives the adapter instead.
     */
    public final Function1 onItemClick;

    public final ImageLoading imageLoader;

    public AlbumAdapter(ImageLoading imageLoader, Function1 onItemClick) {
        super(AlbumItemCallbacks.diffCallback);
        this.imageLoader = imageLoader;
        this.onItemClick = onItemClick;
        // Item ids are not stable, so list updates rely on the diff callback passed to super.
        setHasStableIds(false);
    }

    @Override
    public final void onBindViewHolder(ViewHolder viewHolder, int position) {
        AlbumViewHolder holder = (AlbumViewHolder) viewHolder;
        Album album = (Album) getItem(position);
        // A null item leaves the row unchanged, still showing whatever it was last bound to.
        if (album == null) {
            return;
        }
        HeaderBinding binding = holder.binding;
        // The holder's adapter is this adapter, passed in by onCreateViewHolder.
        AlbumAdapter adapter = holder.adapter;
        String title = album.title;
        // An empty title is shown as the localized untitled text.
        if (title.length() == 0) {
            title = ((ConstraintLayout) binding.rootView).getContext().getString(R.string.gallery_album_untitled);
        }
        ((TextView) binding.titleText).setText(title);

        ((TextView) binding.primaryText).setText(String.valueOf(album.itemsCount));

        ((ConstraintLayout) binding.rootView).setOnClickListener(new MultiActionClickListener(21, adapter, album));

        // The binding's secondaryText field holds the thumbnail image view, not text.
        RoundedImageView thumbnailView = (RoundedImageView) binding.secondaryText;
        // Only albums whose source validated as a file load an image. Any other result shows the
        // error placeholder directly; that same placeholder is also passed to the loader.
        if (album.validationResult == ValidationResult.VALID_FILE) {
            ImageLoading.loadWithOptions(adapter.imageLoader, thumbnailView, album.sourceUri, null, R.drawable.bg_image_placeholder_error, 0, 0, 244);
        } else {
            thumbnailView.setImageResource(R.drawable.bg_image_placeholder_error);
        }
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = AssetPathUtils.inflate(parent, R.layout.item_album, parent, false);
        // missingId tracks the id being looked up, so the report names the first missing view.
        int missingId = R.id.albumItemImagesCountView;
        TextView textView = (TextView) AppHelpers.findChildViewById(R.id.albumItemImagesCountView, inflate);
        if (textView != null) {
            missingId = R.id.albumItemThumbnailView;
            RoundedImageView roundedImageView = (RoundedImageView) AppHelpers.findChildViewById(R.id.albumItemThumbnailView, inflate);
            if (roundedImageView != null) {
                missingId = R.id.albumItemTitleView;
                TextView textView2 = (TextView) AppHelpers.findChildViewById(R.id.albumItemTitleView, inflate);
                if (textView2 != null) {
                    missingId = R.id.guidelineCenter;
                    Guideline guideline = (Guideline) AppHelpers.findChildViewById(R.id.guidelineCenter, inflate);
                    // The guideline is only checked for presence; the binding does not keep it.
                    if (guideline != null) {
                        ConstraintLayout constraintLayout = (ConstraintLayout) inflate;
                        HeaderBinding binding = new HeaderBinding(constraintLayout, textView, roundedImageView, textView2);
                        return new AlbumViewHolder(this, binding);
                    }
                }
            }
        }
        // Reports the first missing view by its resource name, then returns null instead of a
        // holder.
        ErrorReporter.report("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
        return null;
    }
}
