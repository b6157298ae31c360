/*
 * Function1 that takes a Snapshot and launches it as an edit action on the view model. It passes
 * true and a DeselectOnInvoke built from the same keepSelection flag.
 */
package app.editor7;

import editor.EditorViewModel;
import app.editor9.Snapshot;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class EditorStateApplier implements Function1 {
    public final EditorViewModel editor;

    public final boolean keepSelection;

    public EditorStateApplier(EditorViewModel viewModel, boolean keepSelection) {
        this.editor = viewModel;
        this.keepSelection = keepSelection;
    }

    @Override
    public final Object invoke(Object var) {
        Snapshot snapshot = (Snapshot) var;
        // Throws NullPointerException for a null snapshot before anything is launched.
        snapshot.getClass();
        editor.launchEditAction(snapshot, true, new DeselectOnInvoke(this.editor, this.keepSelection));
        return Unit.INSTANCE;
    }
}
