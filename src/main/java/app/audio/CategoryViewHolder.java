/*
 * A list row holder that binds one of three row layouts to its model, chosen by the kind that the
 * constructor it was built with fixes. The two track-adapter constructors wrap an image-and-text
 * layout and show a category's image and title. The drafts-adapter constructor wraps a mixed
 * layout and shows a draft preview, its creation date and its duration. Each constructor attaches
 * click listeners that receive this holder and its adapter. bind later casts the stored adapter
 * and binding back to the types that constructor stored, so kind, parent and binding must agree.
 */
package app.audio;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.SwitchedCallback;

import app.browser.CategoryItem;
import app.drafts.DraftClickListener;
import app.drafts.DraftsAdapter;
import app.editor9.DateFormatHolder;
import app.effects7.ImageLoading;
import app.gallery3.Draft;
import app.gallery3.DurationFormatter;
import app.gallery3.Preview;
import app.layout.MixedBinding;
import app.parcel.route.TrackCategory;
import app.stories.BindableViewHolder;
import app.tasks.ItemListAdapter;
import app.ui.binding4.ImageTextBinding;
import binding.LayoutBinding;

import com.fenriro.sdk.core.ui.widget.RoundedImageView;
import com.circliva.circliva.R;
import com.google.android.gms.internal.play_billing.AppHelpers;

import java.util.Date;
import java.util.Objects;

public final class CategoryViewHolder extends BindableViewHolder {
    // 0 and 1: category items, 2: draft items
    public final int kind;
    /**
     * Stored as the general layout type; bind casts it to ImageTextBinding for kinds 0 and 1 and
     * to MixedBinding for kind 2.
     */
    public final LayoutBinding binding;
    /**
     * bind reads image loaders and formatters from this adapter, so it must be a TrackAdapter for
     * kinds 0 and 1 and a DraftsAdapter for kind 2.
     */
    public final ItemListAdapter parent;

    /**
     * Draft row: the preview image and the footer icon each get a DraftClickListener, built with
     * selector 0 and 1 respectively.
     */
    public CategoryViewHolder(DraftsAdapter draftsAdapter, MixedBinding mixedBinding) {
        super((ConstraintLayout) mixedBinding.headerView);
        this.kind = 2;
        this.parent = draftsAdapter;
        this.binding = mixedBinding;
        AppHelpers.setOnClickListener((RoundedImageView) mixedBinding.contentHolder, new DraftClickListener(this, draftsAdapter, 0));
        AppHelpers.setOnClickListener((AppCompatImageView) mixedBinding.footerView, new DraftClickListener(this, draftsAdapter, 1));
    }

    /**
     * The model's runtime type must match kind: a CategoryItem for kinds 0 and 1, a Draft
     * otherwise; a mismatched model fails with a ClassCastException.
     */
    @Override
    public final void bind(Object model) {
        int kind = this.kind;
        View view = this.itemView;
        ItemListAdapter itemListAdapter = this.parent;
        LayoutBinding layoutBinding = this.binding;
        switch (kind) {
            // Kinds 0 and 1 bind identically; only the click callback set up in their constructors
            // differs.
            case 0: {
                CategoryItem categoryItem = (CategoryItem) model;
                view.setTag(categoryItem);
                ImageLoading imageLoading = ((TrackAdapter) itemListAdapter).navigator;
                ImageTextBinding imageTextBinding = (ImageTextBinding) layoutBinding;
                ImageView imageOne = imageTextBinding.imageView;
                TrackCategory trackCategory = categoryItem.category;
                ImageLoading.loadWithOptions(imageLoading, imageOne, trackCategory.imageUri, R.drawable.ic_category_placeholder, null, 0, 0, 248);
                imageTextBinding.textView.setText(trackCategory.title);
                return;
            }
            case 1: {
                CategoryItem categoryItem = (CategoryItem) model;
                view.setTag(categoryItem);
                ImageLoading imageLoading = ((TrackAdapter) itemListAdapter).navigator;
                ImageTextBinding imageTextBinding = (ImageTextBinding) layoutBinding;
                ImageView imageView = imageTextBinding.imageView;
                TrackCategory trackCategory = categoryItem.category;
                ImageLoading.loadWithOptions(imageLoading, imageView, trackCategory.imageUri, R.drawable.ic_category_placeholder, null, 0, 0, 248);
                imageTextBinding.textView.setText(trackCategory.title);
                return;
            }
            default: {
                Draft item = (Draft) model;
                Objects.toString(item);
                MixedBinding mixedBinding = (MixedBinding) layoutBinding;
                DraftsAdapter draftsAdapter = (DraftsAdapter) itemListAdapter;
                Preview preview = item.preview;
                ImageLoading.loadInto(draftsAdapter.draftsSource, (RoundedImageView) mixedBinding.contentHolder, preview.uri, null, R.drawable.bg_image_placeholder_error, null, null, 500);
                ((RoundedImageView) mixedBinding.contentHolder).setRotation(preview.rotation.getAngle());
                TextView textView = (TextView) mixedBinding.containerView;
                DateFormatHolder dateFormatHolder = draftsAdapter.thumbnailLoader;
                int sameDayIndex = item.sameDayIndex;
                long timestamp = item.getCreationTimestampMs();
                Date date = new Date(timestamp);
                String dateText = dateFormatHolder.dateFormat.format(date);
                // The bracketed count is added only past the first draft of a day: sameDayIndex 3
                // gives the formatted date followed by "(3)", while 0 or 1 leaves the date alone.
                if (sameDayIndex > 1) {
                    dateText = dateText + "(" + sameDayIndex + ")";
                }
                textView.setText(dateText);
                TextView durationView = (TextView) mixedBinding.captionView;
                long durationMs = item.durationMs;
                // A zero or negative duration sets empty text, so a recycled row never shows the
                // duration of its previous draft.
                durationView.setText(durationMs > 0 ? DurationFormatter.formatDuration(draftsAdapter.draftsRepository, durationMs) : "");
                view.setTag(item);
                return;
            }
        }
    }

    /**
     * Category row of kind 0: the whole layout is clickable, and its callback is built with
     * selector 3.
     */
    public CategoryViewHolder(TrackAdapter trackAdapter, ImageTextBinding imageTextBinding) {
        super(imageTextBinding.layout);
        this.kind = 0;
        this.parent = trackAdapter;
        this.binding = imageTextBinding;
        AppHelpers.setOnClickListener(imageTextBinding.layout, new SwitchedCallback(3, this, trackAdapter));
    }

    /**
     * Category row of kind 1, the same as kind 0 except that the callback is built with selector
     * 4; the trailing byte only makes this signature distinct.
     */
    public CategoryViewHolder(TrackAdapter trackAdapter, ImageTextBinding imageTextBinding, byte secondVariant) {
        super(imageTextBinding.layout);
        this.kind = 1;
        this.parent = trackAdapter;
        this.binding = imageTextBinding;
        AppHelpers.setOnClickListener(imageTextBinding.layout, new SwitchedCallback(4, this, trackAdapter));
    }
}
