/*
 * Row view holder that shows one checkable item. Binding it installs a click handler tied to the
 * item and adapter, and shows the checked flag in the image border and the label color.
 */
package prirenix;

import app.gallery3.CheckableData;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import app.ui.binding.EffectItemBinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.SwitchedCallback;

import com.fenriro.sdk.core.ui.widget.BorderedImageView;
import com.circliva.circliva.R;
import com.google.android.gms.internal.play_billing.AppHelpers;

public final class ImageItemViewHolder extends ViewHolder {
    public final AutoCutThemeAdapter adapter;
    public final EffectItemBinding binding;

    public ImageItemViewHolder(AutoCutThemeAdapter autoCutThemeAdapter, EffectItemBinding effectItemBinding) {
        // The binding's root view is cast to LinearLayout, so a layout with another root type
        // fails here.
        super((LinearLayout) effectItemBinding.rootView);
        this.adapter = autoCutThemeAdapter;
        this.binding = effectItemBinding;
    }

    public final void bind(CheckableData checkableData) {
        LinearLayout rootView = (LinearLayout) binding.rootView;
        // Built anew on each bind so the callback holds the item now shown; checked items get a
        // border and neutralLight text, unchecked ones no border and neutralLightOpacity70 text.
        AppHelpers.setOnClickListener(rootView, new SwitchedCallback(15, checkableData, this.adapter));
        ((BorderedImageView) binding.effectActionImage).setDrawBorder(checkableData.checked);
        ((TextView) binding.effectActionText).setTextColor(((LinearLayout) binding.rootView).getContext().getColor(
                checkableData.checked ? R.color.neutralLight : R.color.neutralLightOpacity70));
    }
}
