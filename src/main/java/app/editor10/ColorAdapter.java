/*
 * Lists color resource ids in a RecyclerView: onCreateViewHolder inflates each swatch row, spaces
 * it with itemPadding through AppHelpers.setMargins and wraps it in a ColorItemViewHolder, and
 * onBindViewHolder hands that holder the id at the given position. selectedPosition is state that
 * the holders read to mark the chosen swatch. It starts at -1, which matches no list index.
 */
package app.editor10;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.tasks.ItemListAdapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.circliva.circliva.R;
import com.google.android.gms.internal.play_billing.AppHelpers;

public final  class  ColorAdapter  extends ItemListAdapter
{

    public final int itemPadding;
    public final EditorTextCallback colorProvider;
    public int selectedPosition;

    public   ColorAdapter( int padding, EditorTextCallback editortextcallback )
    {

        super(EditorItemCallbacks.colorItemCallback);
        itemPadding = padding;
        colorProvider = editortextcallback;
        selectedPosition = -1;
    }

    @Override
    public final void onBindViewHolder( ViewHolder taskholder, int position )
    {
        ColorItemViewHolder coloritemviewholder = (ColorItemViewHolder)taskholder;
        Object color =  differ.currentList.get(position);
        // Throws NullPointerException on a null entry before the cast, and an entry that is not a
        // Number fails the cast.
        color.getClass();
        coloritemviewholder.bindColor(((Number)color).intValue());
    }

    @Override
    public final ViewHolder onCreateViewHolder( ViewGroup viewgroup, int viewType )
    {
        Context context = viewgroup.getContext();
        LayoutInflater layoutinflater = LayoutInflater.from(context);
        View view = layoutinflater.inflate(R.layout.item_text_editor_color, viewgroup, false);
        view.getClass();
        int padding = itemPadding;
        AppHelpers.setMargins(view, padding, 0, padding, 0, 10);
        return new ColorItemViewHolder(this, view);

    }
}
