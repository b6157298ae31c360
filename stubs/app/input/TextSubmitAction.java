package app.input;

import android.widget.TextView;
import kotlin.jvm.functions.Function1;

/**
 * Stand-in for a library's posted text submission: app.dispatch.TaskDispatcher kind 16 hands the input's text,
 * read when it runs, to onSubmit. Nothing in the project creates that kind.
 */
public interface TextSubmitAction {
    Function1<String, ?> getOnSubmit();

    TextView getInput();
}
