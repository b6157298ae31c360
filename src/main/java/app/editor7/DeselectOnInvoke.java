package app.editor7;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Runs after an edit action finishes. It resets the view state unless keepSelection is set, and
 * returns Unit for Kotlin callers.
 */
public final class DeselectOnInvoke implements Function0 {
    public final boolean keepSelection;
    public final EditorV2ViewModel editor;

    public DeselectOnInvoke(EditorV2ViewModel editor, boolean keepSelection) {
        this.keepSelection = keepSelection;
        this.editor = editor;
    }

    @Override
    public final Object invoke() {
        if (!this.keepSelection) {
            this.editor.resetViewState();
        }

        return Unit.INSTANCE;
    }
}
