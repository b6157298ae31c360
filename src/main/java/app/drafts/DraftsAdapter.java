/*
 * Shows drafts in a RecyclerView, one row per Draft, with stable ids. The constructor keeps the
 * ImageLoading, DurationFormatter and DateFormatHolder instances and the two row callbacks. It
 * passes the shared ItemDiffCallback from DraftsAdapterConstants to the superclass.
 * onCreateViewHolder inflates a row, checks that its four child views exist and wraps them in a
 * MixedBinding inside a CategoryViewHolder. onBindViewHolder hands the item at each position to
 * that holder, and item ids come from each draft's creation time.
 */
package app.drafts;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.audio.CategoryViewHolder;
import app.callbacks.DraftOptionsCallback;
import app.editor9.DateFormatHolder;
import app.effects7.ImageLoading;
import app.flow.CallbackAdapter;
import app.gallery3.Draft;
import app.gallery3.DurationFormatter;
import app.layout.MixedBinding;
import app.stories.BindableViewHolder;
import app.tasks.ItemListAdapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import app.crypto.legacy.ErrorReporter;

import com.fenriro.sdk.core.ui.widget.RoundedImageView;
import com.circliva.circliva.R;
import com.google.android.gms.internal.play_billing.AppHelpers;

import unnamed.AssetPathUtils;

public final class DraftsAdapter extends ItemListAdapter {
    public final DateFormatHolder thumbnailLoader;
    /**
     * DraftClickListener calls this with the row's Draft when kind is 0.
     */
    public final CallbackAdapter onDeleteClick;
    /**
     * DraftClickListener calls this with the row's Draft and the clicked view for every other
     * kind.
     */
    public final DraftOptionsCallback onOpenClick;
    public final DurationFormatter draftsRepository;

    public final ImageLoading draftsSource;


    public DraftsAdapter(ImageLoading imageLoading, DurationFormatter durationFormatter, DateFormatHolder dateFormatHolder, CallbackAdapter onDeleteClick, DraftOptionsCallback onOpenClick) {
        super(DraftsAdapterConstants.VIEW_TYPE_DRAFT);
        // Each of these throws NullPointerException on a null argument, before any field is set.
        // The two callbacks are not checked.
        imageLoading.getClass();
        durationFormatter.getClass();
        dateFormatHolder.getClass();
        this.draftsSource = imageLoading;
        this.draftsRepository = durationFormatter;
        this.thumbnailLoader = dateFormatHolder;
        this.onDeleteClick = onDeleteClick;
        this.onOpenClick = onOpenClick;

        // With stable ids, RecyclerView keeps rows matched to drafts across updates. This relies
        // on getItemId giving each draft its own value.
        setHasStableIds(true);
    }

    @Override
    public final long getItemId(int position) {
        Draft draft = (Draft) getItem(position);

        if (draft == null) {
            // -1 is the value RecyclerView uses for "no id".
            return -1;
        }
        return draft.getCreationTimestampMs();
    }

    @Override
    public final void onBindViewHolder(ViewHolder viewHolder, int position) {
        BindableViewHolder swipeViewHolder = (BindableViewHolder) viewHolder;
        Object item = getItem(position);
        // A null item throws NullPointerException here instead of binding an empty row.
        item.getClass();
        swipeViewHolder.bind(item);
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The row is not attached here (false), because RecyclerView attaches rows itself.
        View inflate = AssetPathUtils.inflate(viewGroup, R.layout.item_draft, viewGroup, false);

        // viewId always holds the id being looked up, so the report names the first view that is
        // missing.
        int viewId = R.id.draftDurationText;
        TextView textView = (TextView) AppHelpers.findChildViewById(R.id.draftDurationText, inflate);

        if (textView != null) {
            // The row's root view is cast to ConstraintLayout and becomes the binding's root.
            ConstraintLayout constraintLayout = (ConstraintLayout) inflate;
            viewId = R.id.draftItemThumbnailImage;
            RoundedImageView roundedImageView = (RoundedImageView) AppHelpers.findChildViewById(R.id.draftItemThumbnailImage, inflate);

            if (roundedImageView != null) {
                viewId = R.id.draftNameText;
                TextView textView2 = (TextView) AppHelpers.findChildViewById(R.id.draftNameText, inflate);

                if (textView2 != null) {
                    viewId = R.id.draftOptionsButton;
                    AppCompatImageView appCompatImageView = (AppCompatImageView) AppHelpers.findChildViewById(R.id.draftOptionsButton, inflate);

                    if (appCompatImageView != null) {
                        // The holder receives this adapter, whose onDeleteClick and onOpenClick
                        // are the callbacks that DraftClickListener calls.
                        return new CategoryViewHolder(this, new MixedBinding(constraintLayout, textView, roundedImageView, textView2, appCompatImageView));
                    }
                }
            }
        }

        // Reached when any lookup fails. Null is returned instead of a view holder.
        ErrorReporter.report("Missing required view with ID: ".concat(inflate.getResources().getResourceName(viewId)));
        return null;
    }
}
