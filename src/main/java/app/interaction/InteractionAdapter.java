/*
 * RecyclerView adapter for a grid of square icon cells. Each ModelItem in items gets an
 * IconViewHolder whose view is sized itemWidth by itemWidth. Count and binding read the list
 * object directly, so changes to it show only after the adapter is notified.
 */
package app.interaction;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import app.handlers.CallbackDispatcher;
import app.editor9.ModelItem;

import com.circliva.circliva.R;

import java.util.ArrayList;

public final class InteractionAdapter extends RecyclerView.Adapter<ViewHolder> {

    public final int itemWidth;
    public final ArrayList items;

    public final CallbackDispatcher onItemClick;

    public InteractionAdapter(int itemWidth, ArrayList items, CallbackDispatcher callbackDispatcher1) {
        super();
        this.itemWidth = itemWidth;
        this.items = items;
        this.onItemClick = callbackDispatcher1;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    /**
     * The cast holds because onCreateViewHolder only creates IconViewHolder; viewType is ignored.
     */
    @Override
    public final void onBindViewHolder(ViewHolder holder, int position) {
        ((IconViewHolder) holder)
            .bindItem(
                (ModelItem) this.items.get(position)
            );
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context ctx = parent.getContext();
        ctx.getClass();

        LayoutInflater inflater = LayoutInflater.from(ctx);
        inflater.getClass();

        View itemView = inflater.inflate(
            R.layout.item_interaction,
            parent,
            false
        );

        // Replacing the layout params drops any set by item_interaction, so each cell is exactly
        // itemWidth square, e.g. 500 x 500 px.
        itemView.setLayoutParams(
            new ViewGroup.LayoutParams(
                this.itemWidth,
                this.itemWidth
            )
        );

        return new IconViewHolder(
                this,
                itemView
            );
    }
}
