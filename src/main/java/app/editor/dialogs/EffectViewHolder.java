/*
 * Binds one equalizer effect row. The row root reuses the adapter's single click listener. Each
 * bind pushes the effect into the checkable view, loads or fills its preview image, marks the
 * checked state and tags the row with the item.
 */
package app.editor.dialogs;

import android.net.Uri;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.effects7.ImageLoading;
import app.equalizer.EqualizerEffectData;
import app.layout.TwoViewBinding;
import app.stories.BindableViewHolder;

import com.fenriro.sdk.core.ui.widget.CheckableEffectView;
import com.circliva.circliva.R;

import kotlin.jvm.internal.Intrinsics;

public final class EffectViewHolder extends BindableViewHolder {
    public final EqualizerAdapter adapter;
    public final TwoViewBinding binding;

    public EffectViewHolder(EqualizerAdapter equalizerAdapter, TwoViewBinding binding) {
        super((ConstraintLayout) binding.firstView);
        this.adapter = equalizerAdapter;
        this.binding = binding;
        ((ConstraintLayout) binding.firstView).setOnClickListener(equalizerAdapter.clickListener);
    }

    @Override // app.stories.BindableViewHolder
    public final void bind(Object item) {
        // Callers must pass an EqualizerEffectData; any other type fails the cast.
        bindItem((EqualizerEffectData) item);
    }

    public final void bindItem(EqualizerEffectData item) {
        Intrinsics.checkNotNullParameter(item, "item");
        CheckableEffectView checkableEffectView = (CheckableEffectView) this.binding.secondView;
        com.fenriro.sdk.core.effects.CheckableEffect checkableEffect = item.effect;
        checkableEffectView.setEffect(checkableEffect);
        Uri posterUri = checkableEffect.getEffect().getPreviewUri();
        // Effects without a preview URI get a plain gray fill instead of a load, so no placeholder
        // or error drawable is shown for them.
        if (posterUri != null) {
            ImageLoading.loadInto(this.adapter.imageLoader, checkableEffectView.getEffectImage(), posterUri, R.drawable.bg_effect_placeholder, R.drawable.bg_effect_error, null, null, 496);
        } else {
            checkableEffectView.getEffectImage().setImageResource(R.color.lightGray);
        }
        // The border is set on every bind, true or false, so a recycled row never keeps the
        // previous item's border.
        checkableEffectView.getEffectImage().setDrawBorder(checkableEffect.getChecked());
        checkableEffectView.animateScale();
        // The tag lets code that holds only the row view get back the bound item through getTag.
        this.itemView.setTag(item);
    }
}
