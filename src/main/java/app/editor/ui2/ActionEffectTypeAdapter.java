/*
 * Shows photo editor action effect types in a RecyclerView. onCreateViewHolder inflates the item
 * layout and wraps it in an EffectItemBinding. onBindViewHolder fills each row from the
 * ActionUiItem at that position in the differ's current list: label, activated state,
 * applied-effect image and click handling. The EditorUiUpdater given at construction is kept in
 * the listener field.
 */
package app.editor.ui2;

import app.editor.MultiActionClickListener;
import app.editor3.ItemDiffCallback;
import app.tasks.ItemListAdapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import app.editor5.EditorUiUpdater;
import app.mirefen.ActionUiItem;
import app.mirefen.PhotoEditorActionEffectType;
import app.ui.binding.EffectItemBinding;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.circliva.circliva.R;
import com.google.android.gms.internal.play_billing.AppHelpers;

import app.crypto.legacy.ErrorReporter;

import unnamed.AssetPathUtils;

public final class ActionEffectTypeAdapter extends ItemListAdapter {
    public final EditorUiUpdater listener;

    public ActionEffectTypeAdapter(EditorUiUpdater editorUiUpdater) {
        // The diff callback passed to the base class decides how old and new items are compared
        // when a list is submitted.
        super(new ItemDiffCallback(19));
        this.listener = editorUiUpdater;
    }

    @Override
    public final void onBindViewHolder(ViewHolder viewHolder, int position) {
        ActionEffectTypeViewHolder actionEffectTypeViewHolder = (ActionEffectTypeViewHolder) viewHolder;
        Object item = this.differ.currentList.get(position);
        ActionUiItem actionUiItem = (ActionUiItem) item;
        EffectItemBinding effectItemBinding = actionEffectTypeViewHolder.binding;
        // The holder's own adapter goes to the click listener. It is this adapter when the holder
        // came from this class's onCreateViewHolder.
        ActionEffectTypeAdapter actionEffectTypeAdapter = actionEffectTypeViewHolder.adapter;
        AppCompatTextView appCompatTextView = (AppCompatTextView) effectItemBinding.effectActionText;
        ConstraintLayout constraintLayout = (ConstraintLayout) effectItemBinding.rootView;
        // The item's data must be a PhotoEditorActionEffectType, or this cast fails. The label is
        // that type's string resource.
        appCompatTextView.setText(constraintLayout.getContext().getString(((PhotoEditorActionEffectType) actionUiItem.data).nameResId));
        ((AppCompatTextView) effectItemBinding.effectActionText).setActivated(actionUiItem.checked);
        // The kind 7 fixes which action MultiActionClickListener performs with the adapter and
        // item on click.
        constraintLayout.setOnClickListener(new MultiActionClickListener(7, actionEffectTypeAdapter, actionUiItem));
        // 0 is View.VISIBLE and 4 is View.INVISIBLE, so the image keeps its space in the row even
        // when no effect is applied.
        effectItemBinding.effectActionImage.setVisibility(actionUiItem.effectApplied ? 0 : 4);
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View inflate = AssetPathUtils.inflate(viewGroup, R.layout.item_photo_editor_action_effect_type, viewGroup, false);
        // viewId tracks the id under lookup, so the report names the first missing view. In that case
        // null is returned instead of a holder.
        int viewId = R.id.indicatorView;
        View findChildView = AppHelpers.findChildViewById(R.id.indicatorView, inflate);
        if (findChildView != null) {
            viewId = R.id.textView;
            AppCompatTextView appCompatTextView = (AppCompatTextView) AppHelpers.findChildViewById(R.id.textView, inflate);
            if (appCompatTextView != null) {
                // The root is the inflated ConstraintLayout, and the indicator and text views
                // become the binding's image and text slots.
                return new ActionEffectTypeViewHolder(this, new EffectItemBinding((ConstraintLayout) inflate, findChildView, appCompatTextView));
            }
        }
        // getResourceName turns the id that failed the lookup into a readable name for the report.
        String resourceName = inflate.getResources().getResourceName(viewId);
        ErrorReporter.reportError("Missing required view with ID: ".concat(resourceName));
        return null;
    }
}
