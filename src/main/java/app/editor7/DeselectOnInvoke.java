/*
 * Zero-argument callback that resets the editor's view state when invoked, unless it was built
 * with keepSelection set. It returns Unit in both cases.
 */
package app.editor7;

import editor.EditorViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DeselectOnInvoke implements Function0 {
    public final boolean keepSelection;
    public final EditorViewModel editor;

    public DeselectOnInvoke(EditorViewModel editor, boolean keepSelection) {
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
