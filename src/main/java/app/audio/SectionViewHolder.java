/*
 * View holder for an EffectItemBinding row whose effectActionImage view, cast to TextView, runs
 * the supplied callback when clicked. The click is wired once in the constructor through
 * ViewClickListener index 0, which null-checks the view and then invokes the callback.
 */
package app.audio;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import app.ui.binding.EffectItemBinding;
import kotlin.jvm.functions.Function0;

public final class SectionViewHolder extends ViewHolder {
    public final EffectItemBinding binding;

    public SectionViewHolder(EffectItemBinding effectItemBinding, Function0 viewClickListener) {
        super((ConstraintLayout) effectItemBinding.rootView);
        this.binding = effectItemBinding;
        TextView textView = (TextView)effectItemBinding.effectActionImage;
        com.google.android.gms.internal.play_billing.AppHelpers.setOnClickListener(textView, new ViewClickListener(0, viewClickListener));
    }
}
