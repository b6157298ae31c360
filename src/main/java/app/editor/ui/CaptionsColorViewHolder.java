/*
 * Shows one colour resource of a CaptionsColorAdapter list as a checkable swatch. Binding resolves
 * the resource to a colour in the view's context and marks the view activated when the resource's
 * list index equals the adapter's selectedPosition. Taps go to the adapter through a
 * CallbackAdapter.
 */
package app.editor.ui;

import android.content.Context;
import android.view.View;

import com.fenriro.sdk.veui.ui.CaptionsCheckableColorView;
import com.google.android.gms.internal.play_billing.AppHelpers;

import app.audio.encode.CallbackAdapter;
import app.stories.BindableViewHolder;

public final class CaptionsColorViewHolder extends BindableViewHolder {
    public final CaptionsColorAdapter adapter;

    public CaptionsColorViewHolder(CaptionsColorAdapter captionsColorAdapter, View view) {
        super(view);
        this.adapter = captionsColorAdapter;
        AppHelpers.setOnClickListener(view, new CallbackAdapter(captionsColorAdapter, 27));
    }

    @Override
    public final void bind(Object colorRes) {
        bindColor(((Number) colorRes).intValue());
    }

    public final void bindColor(int colorRes) {
        View itemView = this.itemView;
        // The tag holds the resource id as it sits in the list, not the resolved colour.
        itemView.setTag(Integer.valueOf(colorRes));
        CaptionsCheckableColorView captionsCheckableColorView = (CaptionsCheckableColorView) itemView;
        Context context = itemView.getContext();
        captionsCheckableColorView.setColor(context.getColor(colorRes));
        CaptionsColorAdapter captionsColorAdapter = this.adapter;
        // indexOf finds the first equal entry, so with a resource listed twice only its first
        // position can match; selectedPosition -1 activates none.
        itemView.setActivated(captionsColorAdapter.differ.currentList.indexOf(Integer.valueOf(colorRes)) == captionsColorAdapter.selectedPosition);
    }
}
