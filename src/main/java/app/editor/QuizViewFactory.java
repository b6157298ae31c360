/*
 * Each invoke builds a fresh object, so every call returns a new adapter, watcher or popup. The
 * adapter built by action 0 gets another factory with action 3, which falls to the default case,
 * so each time the adapter invokes it an empty answer is added. The adapter also gets two
 * QuizDimensionFunction objects with codes 0 and 1. Limits come from integer resources: the
 * maximum answer count for the adapter and the question line limit for the watcher.
 */
package app.editor;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.fenriro.sdk.veui.ui.widget.QuizView;
import com.circliva.circliva.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.interaction.QuizAdapter;
import app.ui.AppUi;

/**
 * Builds quiz parts on demand, chosen by action: 0 gives the answer adapter, 1 the question text
 * watcher, 2 the popup window, and anything else QuizView.addEmptyAnswer.
 */
public final class QuizViewFactory implements Function0 {
    public final QuizView quizView;
    public final Context context;
    public final int action;

    /**
     * This two-argument form always builds the popup window (action 2).
     */
    public QuizViewFactory(Context context, QuizView quizView) {
        this.action = 2;
        this.context = context;
        this.quizView = quizView;
    }

    public QuizViewFactory(QuizView quizView, Context context, int action) {
        this.action = action;
        this.quizView = quizView;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        switch (this.action) {
            case 0:
                // The answer cap comes from the interaction_quiz_max_answers integer resource; the
                // nested factory uses action 3, which reaches the default case and adds an empty
                // answer.
                return new QuizAdapter(this.quizView.getResources().getInteger(R.integer.interaction_quiz_max_answers), new QuizViewFactory(this.quizView, this.context, 3), new QuizDimensionFunction(this.quizView, 0), new QuizDimensionFunction(this.quizView, 1));
            case 1:
                // The line limit is read through the context's resources, while the answer limit
                // above is read through the QuizView's.
                return new QuizTextWatcher(this.quizView, this.quizView.getQuestionEditView(), this.context.getResources().getInteger(R.integer.interaction_question_lines_limit));
            case 2:
                QuizView quizView = this.quizView;
                Context context = this.context;
                PopupWindow popupWindow = new PopupWindow(context);
                popupWindow.setContentView(AppUi.getLayoutInflater(context).inflate(R.layout.layout_quiz_popup, (ViewGroup) null, false));
                popupWindow.setWidth(quizView.getResources().getDimensionPixelSize(R.dimen.interaction_quiz_popup_width));
                // The height follows the content.
                popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                View contentView = popupWindow.getContentView();
                // The content is measured at exactly the popup width
                // with unbounded height, so its height is known
                // before the popup is shown.
                contentView.measure(View.MeasureSpec.makeMeasureSpec(popupWindow.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                popupWindow.setAnimationStyle(R.style.QuizPopupAnimationStyle);
                // Color 0 is fully transparent, so only the content layout's own background shows.
                popupWindow.setBackgroundDrawable(new ColorDrawable(0));
                return popupWindow;
            default:
                QuizView.addEmptyAnswer(this.context, this.quizView);
                return Unit.INSTANCE;
        }
    }
}
