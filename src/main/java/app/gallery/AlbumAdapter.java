/*
 * Shows albums in a RecyclerView. Each row is inflated from the album layout, and its count,
 * thumbnail and title views are checked and wrapped in a HeaderBinding held by an AlbumViewHolder.
 * Binding fills the title, or a localized fallback when the title is empty, the item count, and a
 * click listener that carries the adapter and album. The thumbnail is loaded through the shared
 * Glide holder only for VALID_FILE albums; every other result shows the error placeholder. Diffing
 * uses the shared converter callback from Providers.
 */
package app.gallery;

import com.bumptech.glide.request.RequestOptions;
import app.tasks.ItemListAdapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import app.editor.MultiActionClickListener;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenriro.sdk.core.ui.widget.RoundedImageView;
import com.circliva.circliva.R;
import com.google.android.gms.internal.play_billing.AppHelpers;

import app.gallery3.Album;
import app.gallery3.ValidationResult;

import app.ui.binding.HeaderBinding;
import app.ui.helpers.GlideRequestHolder;

import app.crypto.legacy.ErrorReporter;

import unnamed.AssetPathUtils;

public final class AlbumAdapter extends ItemListAdapter {
    public final GlideRequestHolder requestManager;
    public final GalleryResultHandler listener;

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = AssetPathUtils.inflate(parent, R.layout.item_gallery_album, parent, false);
        // Tracks the id reported if a required child view is missing.
        int albumItemImagesCountView = R.id.albumItemImagesCountView;

        // Children are looked up in the order count, thumbnail, title, and the tracked id moves to
        // the next child before each lookup, so a failure names the child that was missing; e.g. a
        // present count view and an absent thumbnail report albumItemThumbnailView.
        TextView itemImagesCountView = (TextView) AppHelpers.findChildViewById(R.id.albumItemImagesCountView, itemView);
        if (itemImagesCountView != null) {
            albumItemImagesCountView = R.id.albumItemThumbnailView;
            RoundedImageView itemThumbnailView = (RoundedImageView) AppHelpers.findChildViewById(R.id.albumItemThumbnailView, itemView);

            if (itemThumbnailView != null) {
                albumItemImagesCountView = R.id.albumItemTitleView;
                TextView itemTitleView = (TextView) AppHelpers.findChildViewById(R.id.albumItemTitleView, itemView);
                if (itemTitleView != null) {
                    // The binding receives the views in constructor order: count, thumbnail,
                    // title.
                    return new AlbumViewHolder(this, new HeaderBinding((LinearLayout)itemView, itemImagesCountView, itemThumbnailView, itemTitleView));
                }
            }
        }

        // The resource name of the missing child goes to ErrorReporter.fail; the null return is
        // reached only if that call returns.
        ErrorReporter.fail("Missing required view with ID: " + itemView.getResources().getResourceName(albumItemImagesCountView));
        return null;
    }

    @Override
    public final void onBindViewHolder(ViewHolder holder, int position) {
        Object item1 = getItem(position);
        // getClass() serves as a null check, so a null item throws NullPointerException before the
        // cast.
        item1.getClass();
        Album item = (Album) item1;
        AlbumViewHolder binding = (AlbumViewHolder) holder;
        HeaderBinding adapter = binding.binding;
        AlbumAdapter getContext = binding.adapter;

        String title = item.title;
        // An empty title falls back to the album_untitled string, read through the row's own
        // context.
        if (item.title.length() == 0) {
            title = ((LinearLayout) adapter.rootView).getContext().getString(R.string.album_untitled);
            title.getClass();
        }

        // The HeaderBinding field names do not match the views: titleText holds the title,
        // secondaryText the thumbnail and primaryText the count, following the order used in
        // onCreateViewHolder.
        TextView itemTitleView = (TextView) adapter.titleText;
        RoundedImageView itemThumbnailView = (RoundedImageView) adapter.secondaryText;

        // The row's click listener is built with the adapter taken from the holder and the album
        // being bound.
        itemTitleView.setText(title);
        ((TextView) adapter.primaryText).setText(String.valueOf(item.itemsCount));
        ((LinearLayout) adapter.rootView).setOnClickListener(new MultiActionClickListener(13, getContext, item));

        // A result other than VALID_FILE, including null, skips Glide and sets the error
        // placeholder at once.
        if (item.validationResult == ValidationResult.VALID_FILE) {

            GlideRequestHolder requestManager = getContext.requestManager;
            Uri sourceUri = item.sourceUri;
            requestManager.getClass();

            sourceUri.getClass();

            // The request sets the same error drawable, so a failed load also ends on the
            // placeholder.
            RequestOptions config = new RequestOptions();
            config.error(R.drawable.bg_image_placeholder_error);

            requestManager.requestManager.asBitmap().load(sourceUri).apply(config).into(itemThumbnailView);
            return;
        }

        itemThumbnailView.setImageResource(R.drawable.bg_image_placeholder_error);
    }

    public AlbumAdapter(GlideRequestHolder requestManager, GalleryResultHandler listener) {
        // Passes the shared converter diff callback to the list adapter. Ids are not stable, so
        // RecyclerView does not match rows by getItemId.
        super(Providers.converter);
        this.requestManager = requestManager;
        this.listener = listener;
        setHasStableIds(false);
    }
}
