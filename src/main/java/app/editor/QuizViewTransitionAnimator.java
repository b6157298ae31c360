/*
 * A list item animator for QuizView's answer list that makes each added item fade in while sliding
 * down into place. onTransitionStart moves the item up by the interaction translate dimension at
 * zero alpha, then plays a 250 ms sequence that translates it and raises alpha to 1. When the
 * sequence finishes it reports the add as finished. onTransitionEnd may then show the quiz hint
 * popup.
 */
package app.editor;

import android.animation.ValueAnimator;
import android.view.View;

import app.tasks.ListItemAnimator;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import app.ui.ViewAnimations;

import com.fenriro.sdk.veui.ui.widget.QuizView;
import com.circliva.circliva.R;

import kotlin.Unit;

public final class QuizViewTransitionAnimator extends ListItemAnimator {
    public final QuizView quizView;

    public QuizViewTransitionAnimator(QuizView quizView) {
        this.quizView = quizView;
    }

    @Override
    public final void onTransitionEnd(ViewHolder viewHolder) {
        // After an item of view type 2 finishes animating, QuizView.showHintPopup runs, but only while
        // quizView.v is true.
        if (viewHolder.getItemViewType() == 2 && this.quizView.getUsingDefaultAnswers()) {
            QuizView.showHintPopup(this.quizView);
        }
    }

    @Override
    public final boolean onTransitionStart(ViewHolder viewHolder) {
        View view = viewHolder.itemView;
        float dimension = view.getResources().getDimension(R.dimen.interaction_animation_vertical_translate);
        view.setAlpha(0.0f);
        // The item starts one translate dimension above its place; the same dimension is then
        // passed to translateBy.
        view.setTranslationY(((float) -1) * dimension);
        ViewAnimations.playSequence(new ValueAnimator[]{ViewAnimations.translateBy(view, dimension), ViewAnimations.animateAlpha(view, 1.0f)}, 250L, null, () -> {
            // Reported only when the animation sequence completes, so the item animator treats the
            // add as running until then.
            dispatchAddFinished(viewHolder);
            return Unit.INSTANCE;
        }, null, null, 58);
        return false;
    }
}
