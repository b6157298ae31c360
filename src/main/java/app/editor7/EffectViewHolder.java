package app.editor7;

import android.view.View;

import com.fenriro.sdk.core.ui.widget.CheckableEffectView;

import app.editor3.ClickHandler;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import effects2.TimelineItem;

public final class EffectViewHolder extends ViewHolder {

    public final EffectsAdapter owner;
    public final CheckableEffectView effectView;

    public EffectViewHolder(EffectsAdapter adapter, View view, EffectsListener host, TimelineItem timelineItem) {
        super(view);
        view.getClass();
        this.owner = adapter;
        // The cast fails unless the item view is a CheckableEffectView.
        this.effectView = (CheckableEffectView)view;
        // The click handler is bound once, with host and timeline item fixed for this holder's
        // life.
        this.effectView.setOnClickListener((View.OnClickListener)new ClickHandler(this, host, timelineItem, 2));
    }
}
