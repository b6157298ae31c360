/*
 * Holds one checkable thumbnail. bind draws the border when the item is checked and shows the
 * ThumbItem's text as its duration label. It then loads the thumbnail through the adapter's
 * ImageLoading presenter, rotates it by the item's angle, and sets a click listener built from the
 * adapter and this holder.
 */
package trimmer;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.effects7.ImageLoading;
import app.gallery3.CheckableData;
import app.parcel.base.ThumbItem;
import app.stories.BindableViewHolder;
import app.ui.binding.EffectItemBinding;
import app.editor7.EditorLambda2;

import com.fenriro.sdk.core.ui.widget.BorderedImageView;
import com.google.android.gms.internal.play_billing.AppHelpers;

public final class TrimmerThumbViewHolder extends BindableViewHolder {

    public final TrimmerThumbAdapter adapter;
    public final EffectItemBinding binding;

    @Override
    public void bind(Object model) {
        // The generic bind casts, so a model that is not CheckableData throws ClassCastException.
        bind((CheckableData) model);
    }

    public TrimmerThumbViewHolder(TrimmerThumbAdapter trimmerthumbseekbar, EffectItemBinding effectitembinding) {
        super((ConstraintLayout) effectitembinding.rootView);
        this.adapter = trimmerthumbseekbar;
        this.binding = effectitembinding;
    }

    public void bind(CheckableData CheckableData) {
        CheckableData.getClass();
        EffectItemBinding binding = this.binding;
        // effectActionText is cast to the bordered image and effectActionImage to the duration
        // text.
        BorderedImageView imageView = (BorderedImageView) binding.effectActionText;
        imageView.setDrawBorder(CheckableData.checked);

        ThumbItem track = (ThumbItem) CheckableData.data;

        TextView durationView = (TextView) this.binding.effectActionImage;
        durationView.setText(track.text);

        String duration = track.text;
        // 0 is View.VISIBLE and 8 is View.GONE, so a null or empty text removes the label from
        // layout.
        durationView.setVisibility(duration != null && duration.length() != 0 ? 0 : 8);

        TrimmerThumbAdapter adapter = this.adapter;
        ImageLoading.loadWithOptions(adapter.presenter, (BorderedImageView) binding.effectActionText, track.uri, null, null, 0, 0, 252);

        // Rotation is set on every bind because a recycled view would otherwise keep the previous
        // item's angle.
        imageView.setRotation(track.angle);
        AppHelpers.setOnClickListener(imageView, new EditorLambda2(16, adapter, this));
    }
}
