/*
 * RecyclerView holder for one AR effect item. It keeps the owning LibraryAdapter and passes itself
 * and the EffectSelectionListener to a MultiActionClickListener that handles the item's clicks.
 */
package app.stories;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import android.view.View;

import com.fenriro.sdk.core.ui.widget.CheckableArEffectView;

import app.audio.LibraryAdapter;
import app.editor.MultiActionClickListener;

public final class EffectViewHolder extends ViewHolder {
    public final CheckableArEffectView effectView;
    public final LibraryAdapter owner;

    public EffectViewHolder(
            LibraryAdapter owner,
            View itemView,
            final EffectSelectionListener listener

    ) {
        super(itemView);
        this.owner = owner;
        // The item view must itself be a CheckableArEffectView, or this cast fails.
        this.effectView = (CheckableArEffectView) itemView;
        effectView.setOnClickListener(new MultiActionClickListener(11, this, listener));
    }
}
