/*
 * Shows one FontEntry as its name drawn in its own typeface and marks it activated when its list
 * position equals the adapter's selectedPosition; clicks go through a CallbackDispatcher built on
 * the adapter.
 */
package app.editor10;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import app.handlers.CallbackDispatcher;

import app.stories.BindableViewHolder;

import com.google.android.gms.internal.play_billing.AppHelpers;

import font.FontEntry;

public final  class  TypefaceViewHolder  extends BindableViewHolder
{

    public final TypefaceAdapter adapter;

    @Override
    public final void bind( Object fontEntry )
    {
        bindTypeface((FontEntry)fontEntry);
    }

    public final void bindTypeface( FontEntry fontentry )
    {
        // Throws NullPointerException on a null entry before the tag or the text is set.
        fontentry.getClass();

        View view = itemView;
        view.setTag(fontentry);

        AppCompatTextView appcompattextview = (AppCompatTextView)view;
        appcompattextview.setTypeface(fontentry.typeface);
        appcompattextview.setText(fontentry.name);

        // indexOf compares entries with FontEntry's equals; TypefaceAdapter overwrites this state
        // for checkable items after this call.
        appcompattextview.setActivated(adapter.differ.currentList.indexOf(fontentry) == adapter.selectedPosition);
    }

    public   TypefaceViewHolder( TypefaceAdapter typefaceadapter, View view )
    {

        super(view);
        view.getClass();
        adapter = typefaceadapter;
        AppHelpers.setOnClickListener(view, new CallbackDispatcher(typefaceadapter, 29));
    }
}
