/*
 * Lists equalizer effects in a diffing list adapter: rows are inflated from a fixed layout,
 * wrapped in EffectViewHolder, and bound from the differ's current list. One click listener is
 * built at construction and shared by every row. The image loader and the effect handler are kept
 * so holders and listeners can reach them through the adapter.
 */
package app.editor.dialogs;

import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.crypto.legacy.ErrorReporter;
import app.editor3.ClickListener;
import app.effects7.ImageLoading;
import app.equalizer.EqualizerEffectData;
import app.layout.TwoViewBinding;
import app.tasks.ItemListAdapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.fenriro.sdk.core.ui.widget.CheckableEffectView;
import com.circliva.circliva.R;
import com.google.android.gms.internal.play_billing.AppHelpers;

import unnamed.AssetPathUtils;

public final class EqualizerAdapter extends ItemListAdapter {
    public final ClickListener clickListener;
    public final MusicEffectHandler itemClickListener;
    public final ImageLoading imageLoader;

    public EqualizerAdapter(ImageLoading imageLoading, MusicEffectHandler musicEffectHandler) {
        super(EqualizerDefaults.ITEM_CALLBACK);
        this.imageLoader = imageLoading;
        this.itemClickListener = musicEffectHandler;
        // Built once here, so every row created later shares this same listener instance, which is
        // given a reference to this adapter.
        this.clickListener = new ClickListener(this, 8);
    }

    @Override // app.tasks.ItemListAdapter
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = AssetPathUtils.inflate(parent, R.layout.item_equalizer_effect, parent, false);
        int viewId = R.id.equalizerItemEffectView;
        CheckableEffectView checkableEffectView = (CheckableEffectView) AppHelpers.findChildViewById(viewId, view);
        // The layout must contain the effect view. If it does not, the problem is reported and
        // null is returned instead of a holder.
        if (checkableEffectView != null) {
            return new EffectViewHolder(this, new TwoViewBinding((ConstraintLayout) view, checkableEffectView));
        }
        ErrorReporter.report("Missing required view with ID: ".concat(view.getResources().getResourceName(viewId)));
        return null;
    }

    @Override // app.tasks.ItemListAdapter
    public final void onBindViewHolder(ViewHolder holder, int position) {
        EffectViewHolder effectViewHolder = (EffectViewHolder) holder;
        // Rows read from the differ's current list, so position must fall within the list last
        // submitted.
        Object item = this.differ.currentList.get(position);
        effectViewHolder.bindItem((EqualizerEffectData) item);
    }
}
