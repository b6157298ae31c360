/*
 * Shows photo editor action effects as icon buttons. onCreateViewHolder inflates the button layout
 * and builds an OverlayBinding from its image, red indicator and text views. onBindViewHolder
 * reads the ActionUiItem at the position and sets activation, indicator visibility, icon, tint,
 * label and opacity. The two tints are resolved through EffectColorSupplier at most once per
 * adapter. Clicks go to an ActionDispatcher that carries the item, the adapter and the effect.
 */
package app.editor.ui2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.crypto.legacy.ErrorReporter;
import app.mirefen.ActionUiItem;
import app.mirefen.PhotoEditorActionEffect;
import app.editor3.ItemDiffCallback;
import app.layout.OverlayBinding;
import app.tasks.ItemListAdapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import app.videoeditor.ActionDispatcher;

import com.circliva.circliva.R;
import com.google.android.gms.internal.play_billing.AppHelpers;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function1;

import unnamed.AssetPathUtils;

public final class EffectListAdapter extends ItemListAdapter {
    public final Lazy activeColor;
    public final Context context;
    public final Lazy inactiveColor;
    public final Function1 onEffectSelected;

    public EffectListAdapter(Context context, Function1 onEffectSelected) {
        super(new ItemDiffCallback(18));
        this.context = context;
        this.onEffectSelected = onEffectSelected;
        // NONE means the Lazy values use no locking, so they must be read from a single thread.
        // Binding calls them from RecyclerView's main-thread callbacks.
        LazyThreadSafetyMode lazyThreadSafetyMode = LazyThreadSafetyMode.NONE;
        // Kind 0 yields the primary color used for checked icons and kind 1 the inactive color.
        // Neither is resolved until the first bind needs it, so the context assigned above is
        // already in place.
        this.activeColor = LazyKt.lazy(lazyThreadSafetyMode, new EffectColorSupplier(this, 0));
        this.inactiveColor = LazyKt.lazy(lazyThreadSafetyMode, new EffectColorSupplier(this, 1));
    }

    @Override
    public final void onBindViewHolder(ViewHolder viewHolder, int position) {
        EffectViewHolder effectViewHolder = (EffectViewHolder) viewHolder;
        Object item = this.differ.currentList.get(position);
        ActionUiItem actionUiItem = (ActionUiItem) item;
        OverlayBinding overlayBinding = effectViewHolder.binding;
        EffectListAdapter effectListAdapter = effectViewHolder.adapter;
        View view = overlayBinding.rootLayout;
        AppCompatTextView appCompatTextView = overlayBinding.labelText;
        ImageView imageView = overlayBinding.iconView;
        boolean checked = actionUiItem.checked;
        view.setActivated(checked);
        // 0 is View.VISIBLE and 4 is View.INVISIBLE, so the indicator appears only for applied
        // effects and otherwise still holds its space.
        overlayBinding.separatorView.setVisibility(actionUiItem.effectApplied ? 0 : 4);
        // The item's data must be a PhotoEditorActionEffect, or this cast fails.
        PhotoEditorActionEffect photoEditorActionEffect = (PhotoEditorActionEffect) actionUiItem.data;
        int iconResId = photoEditorActionEffect.iconResId;
        int nameResId = photoEditorActionEffect.nameResId;
        imageView.setImageResource(iconResId);
        // Checked rows tint the icon with the lazily resolved primary color and unchecked rows
        // with the inactive color. Reading the Lazy the first time triggers EffectColorSupplier.
        imageView.setImageTintList(ColorStateList.valueOf(checked ? ((Number) effectListAdapter.activeColor.getValue()).intValue() : ((Number) effectListAdapter.inactiveColor.getValue()).intValue()));
        // A nameResId of 0 stands for no string resource, so the effect's plain name field is
        // shown instead.
        appCompatTextView.setText(nameResId != 0 ? view.getContext().getString(nameResId) : photoEditorActionEffect.name);
        // Unavailable items are drawn at half opacity on both icon and label. The click listener
        // below is still attached to them.
        float alpha = actionUiItem.available ? 1.0f : 0.5f;
        imageView.setAlpha(alpha);
        appCompatTextView.setAlpha(alpha);
        // The kind 7 picks the ActionDispatcher branch, which receives the item, the holder's
        // adapter and the effect.
        AppHelpers.setOnClickListener(view, new ActionDispatcher(actionUiItem, effectListAdapter, photoEditorActionEffect, 7));
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View inflate = AssetPathUtils.inflate(viewGroup, R.layout.item_photo_editor_effect_button, viewGroup, false);
        // viewId tracks the id currently being looked up, so the error names the first missing view.
        int viewId = R.id.imageView;
        ImageView imageView = (ImageView) AppHelpers.findChildViewById(R.id.imageView, inflate);
        if (imageView != null) {
            viewId = R.id.redIndicator;
            View findChildView = AppHelpers.findChildViewById(R.id.redIndicator, inflate);
            if (findChildView != null) {
                viewId = R.id.textView;
                AppCompatTextView appCompatTextView = (AppCompatTextView) AppHelpers.findChildViewById(R.id.textView, inflate);
                if (appCompatTextView != null) {
                    // Arguments follow OverlayBinding's order: root layout, icon, indicator,
                    // label. The indicator ends up as separatorView, which binding shows or hides.
                    return new EffectViewHolder(this, new OverlayBinding((ConstraintLayout) inflate, imageView, findChildView, appCompatTextView));
                }
            }
        }
        // Reached when any of the three ids is missing. The name of the id that failed is
        // reported, and null is returned in place of a holder.
        String resourceName = inflate.getResources().getResourceName(viewId);
        ErrorReporter.reportError("Missing required view with ID: ".concat(resourceName));
        return null;
    }
}
