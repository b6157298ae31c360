/*
 * Shows one color swatch in a CheckableColorView and marks it activated when its color's position
 * equals the adapter's selectedPosition; clicks go through a CallbackDispatcher built on the
 * adapter.
 */
package app.editor10;

import android.content.Context;
import android.view.View;

import app.handlers.CallbackDispatcher;

import app.stories.BindableViewHolder;

import com.fenriro.sdk.veui.ui.widget.CheckableColorView;
import com.google.android.gms.internal.play_billing.AppHelpers;

public final  class  ColorItemViewHolder  extends BindableViewHolder
{

    public final ColorAdapter adapter;

    @Override
    public final void bind( Object colorRes )
    {
        bindColor(((Number)colorRes).intValue());
    }

    /**
     * colorRes is a color resource id. The tag keeps the id, and the swatch shows the resolved color.
     */
    public final void bindColor( int colorRes )
    {
        View view = itemView;
        view.setTag(Integer.valueOf(colorRes));

        CheckableColorView checkablecolorview = (CheckableColorView)view;
        Context context = view.getContext();
        context.getClass();
        checkablecolorview.setColor(context.getColor(colorRes));

        // indexOf finds the first match, so rows with duplicate ids both get that first index:
        // both light up when it is selected, and neither does when the later position is selected.
        view.setActivated(adapter.differ.currentList.indexOf(Integer.valueOf(colorRes)) == adapter.selectedPosition);
    }

    public   ColorItemViewHolder( ColorAdapter coloradapter, View view )
    {

        super(view);
        adapter = coloradapter;
        AppHelpers.setOnClickListener(view, new CallbackDispatcher(coloradapter, 28));
    }
}
