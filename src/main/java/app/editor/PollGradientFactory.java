/*
 * Creates a diagonal text gradient for one of a poll's two answer fields. Case 0 covers the field
 * in effectActionImage with the positive colour pair, and any other id covers the field in
 * rootView with the negative pair. Each case first measures its field at exactly the answer width
 * and height from resources. This means the gradient spans those sizes even before the field has
 * been laid out.
 */
package app.editor;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import app.ui.binding.EffectItemBinding;

import com.fenriro.sdk.veui.ui.widget.PollView;
import com.circliva.circliva.R;

import kotlin.jvm.functions.Function0;

public final class PollGradientFactory implements Function0 {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ Context context;
    public final /* synthetic */ PollView poll;

    public /* synthetic */ PollGradientFactory(PollView pollView, Context context, int classId) {
        this.$r8$classId = classId;
        this.poll = pollView;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        int classId = this.$r8$classId;
        Context context = this.context;
        PollView pollView = this.poll;
        switch (classId) {
            case 0:
                EffectItemBinding effectItemBinding = pollView.getBinding();
                ((AppCompatEditText) effectItemBinding.effectActionImage).measure(View.MeasureSpec.makeMeasureSpec(context.getResources().getDimensionPixelSize(R.dimen.interaction_poll_answer_width), 1073741824), View.MeasureSpec.makeMeasureSpec(context.getResources().getDimensionPixelSize(R.dimen.interaction_poll_answer_height), 1073741824));
                // Runs from the top-left corner to the measured bottom-right corner with stops at
                // 0 and 1; CLAMP extends the end colours beyond that box.
                return new LinearGradient(0.0f, 0.0f, ((AppCompatEditText) effectItemBinding.effectActionImage).getMeasuredWidth(), ((AppCompatEditText) effectItemBinding.effectActionImage).getMeasuredHeight(), new int[]{context.getColor(R.color.interaction_poll_positive_text_color_start), context.getColor(R.color.interaction_poll_positive_text_color_end)}, new float[]{0.0f, 1.0f}, Shader.TileMode.CLAMP);
            default:
                EffectItemBinding effectItemBinding2 = pollView.getBinding();
                ((AppCompatEditText) effectItemBinding2.rootView).measure(View.MeasureSpec.makeMeasureSpec(context.getResources().getDimensionPixelSize(R.dimen.interaction_poll_answer_width), 1073741824), View.MeasureSpec.makeMeasureSpec(context.getResources().getDimensionPixelSize(R.dimen.interaction_poll_answer_height), 1073741824));
                // Same construction as case 0, but it measures rootView and uses the negative
                // start and end colours.
                return new LinearGradient(0.0f, 0.0f, ((AppCompatEditText) effectItemBinding2.rootView).getMeasuredWidth(), ((AppCompatEditText) effectItemBinding2.rootView).getMeasuredHeight(), new int[]{context.getColor(R.color.interaction_poll_negative_text_color_start), context.getColor(R.color.interactions_poll_negative_text_color_end)}, new float[]{0.0f, 1.0f}, Shader.TileMode.CLAMP);
        }
    }
}
