package app.editor6;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.recyclerview.widget.RecyclerView;

import app.editor3.EffectAdapter;
import app.layout.TwoViewBinding;

/**
 * One page of the images editor's pager (EffectAdapter kind 1, ImagesEditorFragment's images): the
 * item_carousel_edit_image frame with its image view, the adapter that made it, and the fragment's
 * lifecycle scope, in which the adapter loads a content image before showing it.
 */
public final class ExportState extends RecyclerView.ViewHolder {
    public final EffectAdapter adapter;
    public final TwoViewBinding binding;
    public final LifecycleCoroutineScope scope;

    public ExportState(EffectAdapter adapter, TwoViewBinding binding, LifecycleCoroutineScope scope) {
        // The binding's frame (its second view, as TwoViewBinding's FrameLayout constructor stores it)
        // is the page's root.
        super(binding.secondView);
        this.adapter = adapter;
        this.binding = binding;
        this.scope = scope;
    }
}
