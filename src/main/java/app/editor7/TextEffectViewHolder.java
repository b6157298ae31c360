/*
 * Row holder for EffectOptionAdapter whose item view is the binding's primary text. applySelected
 * switches the row between its selected and unselected looks.
 */
package app.editor7;

import android.content.Context;
import android.widget.TextView;

import com.circliva.circliva.R;

import app.editor.ui.EffectOptionAdapter;
import app.ui.binding2.DualTextBinding;

public final class TextEffectViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public final EffectOptionAdapter adapter;
    public final DualTextBinding binding;

    public TextEffectViewHolder(EffectOptionAdapter effectOptionAdapter, DualTextBinding dualTextBinding) {
        super(dualTextBinding.primaryText);
        this.adapter = effectOptionAdapter;
        this.binding = dualTextBinding;
    }

    public final void applySelected(boolean selected) {
        DualTextBinding dualTextBinding = this.binding;
        TextView textView = dualTextBinding.secondaryText;
        Context context = textView.getContext();
        // Selected rows get black secondary text on the selected background drawable. Unselected
        // rows get white text on a transparent background.
        int colorRes = R.color.white;
        if (selected) {
            colorRes = R.color.black;
        }
        textView.setTextColor(context.getColor(colorRes));
        dualTextBinding.primaryText.setBackgroundResource(selected ? R.drawable.bg_text_selected_background : android.R.color.transparent);
    }
}
