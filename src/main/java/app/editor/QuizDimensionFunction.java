/*
 * Wraps five quiz view operations behind one no-argument callback selected by $r8$classId: hiding
 * a popup, updating the submit state, reading the last answer id, and two pixel sizes computed
 * from dimension resources.
 */
package app.editor;

import android.content.res.Resources;

import com.fenriro.sdk.veui.ui.widget.QuizView;
import com.circliva.circliva.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class QuizDimensionFunction implements Function0 {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ QuizView quizView;

    public /* synthetic */ QuizDimensionFunction(QuizView quizView, int classId) {
        this.$r8$classId = classId;
        this.quizView = quizView;
    }

    @Override
    public final Object invoke() {
        int classId = this.$r8$classId;
        QuizView quizView = this.quizView;
        switch (classId) {
            case 0:
                QuizView.hidePopup(quizView);
                return Unit.INSTANCE;
            case 1:
                quizView.updateSubmitState();
                return Unit.INSTANCE;
            case 2:
                return QuizView.getLastAnswerId(quizView);
            case 3:
                // Vertical padding plus vertical margin, so 12px and 8px give 20px, returned boxed
                // as an Integer.
                return quizView.getResources().getDimensionPixelSize(R.dimen.interaction_quiz_answer_padding_vertical) + quizView.getResources().getDimensionPixelSize(R.dimen.interaction_quiz_answer_margin_vertical);
            default:
                Resources resources = quizView.getResources();
                // Icon size minus the small padding, doubled: a 24px icon with 8px padding gives
                // (24 − 8) × 2 = 32.
                return Integer.valueOf((resources.getDimensionPixelSize(R.dimen.interaction_quiz_answer_check_icon_size) - quizView.getResources().getDimensionPixelSize(R.dimen.interaction_small_padding)) * 2);
        }
    }
}
