/*
 * Shows the photo grid in a RecyclerView, with view types taken from each item's type ordinal.
 * Type 1 inflates a photo row wrapped in a PhotoViewHolder, type 0 inflates the add-photos row,
 * and any other type is reported as an illegal state. A photo row binds an ImageItem's resource:
 * it attaches a click listener, then runs a Glide bitmap load for VALID_FILE, shows an error
 * placeholder for other results and leaves the image empty for null. Stable ids come from the
 * source UUID, and updateItem puts a revalidated resource in place by resubmitting a copied list.
 */
package app.gallery;

import com.bumptech.glide.request.RequestOptions;
import app.tasks.ItemListAdapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import app.editor.MultiActionClickListener;
import app.editor3.ClickListener;
import app.editor4.ImageTarget;
import app.handlers.CallbackDispatcher;

import camera.SwitchedThunk0;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fenriro.sdk.core.ui.widget.RoundedImageView;
import com.circliva.circliva.R;
import com.google.android.gms.internal.play_billing.AppHelpers;

import java.util.ArrayList;
import java.util.UUID;

import app.gallery3.ImageGalleryResource;
import app.gallery3.MediaSource2;

import app.layout.TwoViewBinding;

import app.crypto.legacy.ErrorReporter;

import app.firebase.ModelHandler;

import app.ui.helpers.GlideRequestHolder;

import unnamed.AssetPathUtils;

public final class GalleryAdapter extends ItemListAdapter {
    public final GlideRequestHolder requestManager;
    public final GalleryFactory sourceFactory;
    public final GalleryResultHandler itemClickHandler;

    // Stable id derived from the source UUID; -1 for items without one.
    @Override
    public final long getItemId(int position) {
        GalleryItem galleryItem = (GalleryItem)getItem(position);
        if (galleryItem == null) {
            return -1L;
        }

        ImageItem imageItem;
        // Only ImageItem entries carry a media source; any other item gets -1.
        if (galleryItem instanceof ImageItem) {
            imageItem = (ImageItem)galleryItem;
        } else {
             imageItem = null;
        }

        MediaSource2 mediaSource = null;

        if (imageItem != null) {
            mediaSource = imageItem.data;
        }

        UUID uuid;
        if (mediaSource != null) {
            uuid = mediaSource.getSourceId().getUuid();
        } else {
            uuid = null;
        }

        if (uuid == null) {
            return -1L;
        }

        long leastSignificantBits = uuid.getLeastSignificantBits();
        long mostSignificantBits = uuid.getMostSignificantBits();
        // XOR folds the 128-bit UUID into one long; e.g. halves 0xF0 and 0x0F give 0xFF. Different
        // UUIDs can fold to the same id, and equal halves give 0.
        return leastSignificantBits ^ mostSignificantBits;
    }

    @Override
    public final int getItemViewType(int position) {
        Object x = getItem(position);
        // A null item throws here. The returned ordinal must be 0 or 1 to match a branch in
        // onCreateViewHolder.
        x.getClass();
        GalleryItem item = (GalleryItem)x;
        return item.type.ordinal();
    }

    @Override
    public final void onBindViewHolder(ViewHolder holder, int index) {
       // Only photo rows are bound; the add-photos row keeps what it was given at creation.
       if (!(holder instanceof PhotoViewHolder)) {
           return;
       }

       PhotoViewHolder binding = (PhotoViewHolder) holder;

       Object imageGalleryItem = getItem(index);
       imageGalleryItem.getClass();
       // The cast requires every photo-row position to hold an ImageItem; a null resource throws
       // on getClass().
       ImageGalleryResource item = ((ImageItem)imageGalleryItem).data;
       item.getClass();

       TwoViewBinding adapter = binding.binding;
       GalleryAdapter getContext = binding.adapter;

       RoundedImageView viewBinding = (RoundedImageView) adapter.secondView;
       // On Android, setOnClickListener makes the view clickable again, so the thumbnail still
       // receives clicks after this line.
       viewBinding.setClickable(false);
       viewBinding.setOnClickListener(new MultiActionClickListener(14, getContext, item));

       // The null check must come first because a switch on a null enum throws
       // NullPointerException.
       if (item.validationResult != null) {
           switch (item.validationResult) {
               case VALID_FILE:
                   GlideRequestHolder requestManager = getContext.requestManager;
                   Uri sourceUri = item.sourceUri;
                   // Both callbacks are built on this row's holder and handed to the ImageTarget
                   // request listener together with the thumbnail view.
                   CallbackDispatcher listener = new CallbackDispatcher(binding, 23);
                   SwitchedThunk0 continuation = new SwitchedThunk0(binding, 20);
                   requestManager.getClass();

                   sourceUri.getClass();
                   RequestOptions requestOptions = new RequestOptions();
                   // The error drawable makes a failed load end on the same placeholder that
                   // invalid files show.
                   requestOptions.error(R.drawable.bg_image_placeholder_error);

                   requestManager.requestManager.asBitmap().load(sourceUri).apply(requestOptions).listener(new ImageTarget(continuation, listener, viewBinding, 1)).into(viewBinding);
                   return;

               default:
                   viewBinding.setImageResource(R.drawable.bg_image_placeholder_error);
                   return;
           }
        }

       // Reached only for a null validation result; clearing the drawable keeps a recycled row
       // from showing an earlier photo.
       viewBinding.setImageDrawable(null);
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = AssetPathUtils.inflate(parent, R.layout.item_gallery, parent, false);
            RoundedImageView thumbnailImageView = (RoundedImageView) AppHelpers.findChildViewById(R.id.thumbnailImageView, view);

            if (thumbnailImageView == null) {
                // The resource name of the missing thumbnail id goes to ErrorReporter.fail; the
                // null return is reached only if that call returns.
                ErrorReporter.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.thumbnailImageView)));
                return null;

            } else {
                ConstraintLayout rootView = (ConstraintLayout) view;
                return new PhotoViewHolder(this, new TwoViewBinding(rootView, thumbnailImageView));
            }
        }

        if (viewType == 0) {
            View view = AssetPathUtils.inflate(parent, R.layout.item_gallery_add_photos, parent, false);
            // Tracks the id reported if a required child view is missing.
            int missingViewId = R.id.imageView;
            ImageView imageView = (ImageView) AppHelpers.findChildViewById(R.id.imageView, view);

            if (imageView != null) {
                // The tracked id moves to titleView before that lookup, so a failure names the
                // child that was missing.
                missingViewId = R.id.titleView;
                TextView titleView = (TextView) AppHelpers.findChildViewById(R.id.titleView, view);
                if (titleView != null) {
                    ConstraintLayout root = (ConstraintLayout)view;
                    AddPhotosViewHolder addPhotosViewHolder = new AddPhotosViewHolder(root);
                    // A click anywhere on the add-photos row goes to a listener built with this
                    // adapter.
                    root.setOnClickListener(new ClickListener(this, 11));

                    return addPhotosViewHolder;
                }
            }

            ErrorReporter.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(missingViewId)));
            return null;
        }

        // Any view type other than 0 or 1 goes to ModelHandler.throwIllegalState with the type in
        // its message.
        ModelHandler.throwIllegalState(kotlin.collections.Outlined.prefixed(viewType, "Not supported type = "));
        return null;
    }

    /**
     * Puts a revalidated resource in place of the shown photo with the same source uri; a
     * resource that is not shown changes nothing.
     */
    public final void updateItem(ImageGalleryResource item) {
        // Works on a copy because the differ's current list is read-only; submitList then diffs
        // the copy against the list being shown.
        ArrayList<Object> items = new ArrayList<>(this.differ.currentList);
        for (int i = 0; i < items.size(); i++) {
            Object shown = items.get(i);
            // Matches by source uri, so only the first shown photo with that uri is replaced, and
            // the scan stops there.
            if (shown instanceof ImageItem && ((ImageItem) shown).data.sourceUri.equals(item.sourceUri)) {
                items.set(i, new ImageItem(item));
                submitList(items);
                return;
            }
        }
    }

    public GalleryAdapter(GlideRequestHolder requestManager, GalleryFactory sourceFactory, GalleryResultHandler itemClickHandler) {
        super(Providers.handler);
        this.requestManager = requestManager;
        this.sourceFactory = sourceFactory;
        this.itemClickHandler = itemClickHandler;
        // Stable ids let RecyclerView keep rows matched through the UUID-based getItemId when the
        // list changes.
        setHasStableIds(true);
    }
}
