/*
 * List adapter for interest rows. Each row inflates the interest layout and is wrapped in a
 * MultiTypeViewHolder of kind 0 that keeps this adapter. Binding hands the element at the row's
 * position in the differ's current list to that holder.
 */
package app.editor3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.circliva.circliva.R;

import java.util.Objects;

import kotlin.jvm.functions.Function1;

import app.stories.BindableViewHolder;
import app.tasks.DiffCallback;
import app.tasks.ItemListAdapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import app.ui.AppUi;

public final class InterestAdapter extends ItemListAdapter {
    public Function1 onItemClick;

    public InterestAdapter(final DiffCallback diffCallback) {
        super(diffCallback);
    }

    @Override
    public final ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int n) {
        final Context context = viewGroup.getContext();
        context.getClass();
        final String[] mediaPermissions = AppUi.mediaPermissions;
        final LayoutInflater from = LayoutInflater.from(context);
        from.getClass();
        // Inflated with attachToRoot false because RecyclerView attaches the row itself; the
        // parent only supplies layout params.
        final View inflate = from.inflate(R.layout.item_interest, viewGroup, false);
        return new MultiTypeViewHolder(this, Objects.requireNonNull(inflate));
    }

    @Override
    public final void onBindViewHolder(final ViewHolder viewHolder, final int n) {
        final BindableViewHolder bindableViewHolder = (BindableViewHolder) viewHolder;
        // The position must lie within the current list, and a null element fails the getClass
        // check.
        final Object element = this.differ.currentList.get(n);
        element.getClass();
        bindableViewHolder.bind(element);
    }
}
