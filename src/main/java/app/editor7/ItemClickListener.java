/*
 * Click listener that reports a row of EffectOptionAdapter to the adapter's onItemClick callback,
 * passing the item's data and a position.
 */
package app.editor7;

import android.view.View;

import app.editor.ui.EffectOptionAdapter;
import app.gallery3.CheckableData;

public final class ItemClickListener implements View.OnClickListener {
    public final CheckableData item;
    public final EffectOptionAdapter owner;
    public final int position;

    public ItemClickListener(EffectOptionAdapter effectOptionAdapter, CheckableData checkableData, int position) {
        this.owner = effectOptionAdapter;
        this.item = checkableData;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The position passed is the one captured when the listener was built, not one read from
        // the holder at click time.
        this.owner.onItemClick.invoke(this.item.data, Integer.valueOf(this.position));
    }
}
