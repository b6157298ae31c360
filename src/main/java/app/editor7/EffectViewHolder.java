package app.editor7;

import android.view.View;

import com.circliva.circliva.R;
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

    /**
     * The row's download starts (ClickHandler, on a tap on a remote effect that is not loading yet): its progress shows
     * in place of the download button, as the adapter shows an effect that is downloading.
     */
    public final void showDownloading() {
        itemView.findViewById(R.id.downloadingAnimationView).setVisibility(View.VISIBLE);
        itemView.findViewById(R.id.effectDownloadBtn).setVisibility(View.GONE);
    }
}
