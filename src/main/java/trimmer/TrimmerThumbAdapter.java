/*
 * Recycler adapter for checkable thumbnails in the trimmer. It inflates item_checkable_thumb,
 * wraps its duration text and bordered image in an EffectItemBinding, and binds through
 * TrimmerThumbViewHolder, which reads the presenter and onItemClick from this adapter. Each item
 * is a CheckableData whose data is a ThumbItem. Stable ids come from the ThumbItem uuid's hash,
 * and a partial bind uses the first CheckableData payload or falls back to a full bind.
 */
package trimmer;

import app.tasks.ItemListAdapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.crypto.legacy.ErrorReporter;
import app.effects7.ImageLoading;
import app.gallery3.CheckableData;
import app.parcel.base.ThumbItem;
import app.ui.binding.EffectItemBinding;

import com.fenriro.sdk.core.ui.widget.BorderedImageView;
import com.circliva.circliva.R;
import com.google.android.gms.internal.play_billing.AppHelpers;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import unnamed.AssetPathUtils;

import java.util.ArrayList;
import java.util.List;

public final class TrimmerThumbAdapter extends ItemListAdapter {

    public final Function1 onItemClick;
    public final ImageLoading presenter;
    /** Whether the template editor shows its preview (TemplateEditorFragment sets it from the ui state's inPreview): held, false at start. */
    public boolean reversed;

    @Override
    public long getItemId(int position) {
        // Stable ids need the same uuid to give the same id across list updates; two uuids with
        // equal hashCode values would share an id, since the int hash is widened to long.
        return ((ThumbItem) (((CheckableData) differ.currentList.get(position)).data)).uuid.hashCode();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View inflatedView = AssetPathUtils.inflate(viewGroup, R.layout.item_checkable_thumb, viewGroup, false);
        // viewId follows the lookup so the error names the first missing view: the duration text,
        // or the image when only the text was found.
        int viewId = R.id.thumbDurationView;
        TextView thumbDuration = (TextView) AppHelpers.findChildViewById(R.id.thumbDurationView, inflatedView);
        if (thumbDuration != null) {
            viewId = R.id.thumbImageView;
            BorderedImageView thumbImage = (BorderedImageView) AppHelpers.findChildViewById(R.id.thumbImageView, inflatedView);
            if (thumbImage != null) {
                ConstraintLayout root = (ConstraintLayout) inflatedView;
                EffectItemBinding bind = new EffectItemBinding(root, thumbDuration, thumbImage);
                return new TrimmerThumbViewHolder(this, bind);
            }
        }
        // null is returned only if ErrorReporter.report returns.
        ErrorReporter.report("Missing required view with ID: ".concat(inflatedView.getResources().getResourceName(viewId)));
        return null;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int pos) {
        TrimmerThumbViewHolder trimmerthumbviewholder = (TrimmerThumbViewHolder) viewHolder;
        Object item = differ.currentList.get(pos);
        item.getClass();
        trimmerthumbviewholder.bind((CheckableData) item);
    }


    public TrimmerThumbAdapter(ImageLoading thumbnailimageloader, Function1 function1) {
        // FACTORY_B is the ItemDiffCallback that compares list items for this adapter.
        super(TrimmerRendererFactories.FACTORY_B);
        this.presenter = thumbnailimageloader;
        this.onItemClick = function1;
        // RecyclerView rejects setHasStableIds once observers are registered, so it is set in the
        // constructor; it makes getItemId above take effect.
        setHasStableIds(true);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int pos, List list) {
        TrimmerThumbViewHolder trimmerthumbviewholder = (TrimmerThumbViewHolder) viewHolder;

        // bind from the first item payload, else do a full bind
        ArrayList payloads = AssetPathUtils.newArrayList(list);
        // Only CheckableData payloads are collected; payloads of any other type are ignored.
        for (Object pp : list) {
            if (pp instanceof CheckableData) payloads.add(pp);
        }

        // firstOrNull gives null for an empty list, which leads to the full bind; for example, a
        // change notified without a payload arrives as an empty list.
        CheckableData data = (CheckableData) CollectionsKt.firstOrNull(payloads);
        if (data != null) {
            trimmerthumbviewholder.bind(data);
        } else {
            // The full bind reads the item at pos from the current list.
            onBindViewHolder(trimmerthumbviewholder, pos);
        }
    }
}
