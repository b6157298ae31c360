/*
 * Function1 wrapper that passes a Snapshot to the view model's launchEditAction, with classId
 * choosing the flag and the follow-up callback. Selectors 0, 2 and 4 pass true with
 * EditorActionLambda of the same number and return Unit. Selectors 1 and 3 pass false with their
 * matching EditorActionLambda and return Boolean.TRUE, as does any other value, which passes false
 * with a ProviderLambda built from selector 7, the view model and the snapshot. The argument must
 * be a Snapshot, or the cast throws ClassCastException.
 */
package app.editor7;

import editor.EditorViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.editor9.Snapshot;

public final class EditorCallback implements Function1 {
    /**
     * Selects the flag and callback used in invoke; it is also passed on as the EditorActionLambda
     * selector for values 0 to 4.
     */
    public final int classId;
    public final EditorViewModel viewModel;

    public EditorCallback(EditorViewModel editorViewModel, int classId) {
        this.classId = classId;
        this.viewModel = editorViewModel;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.classId) {
            case 0:
                Snapshot snapshot = (Snapshot) obj;
                EditorViewModel editorViewModel = this.viewModel;
                editorViewModel.launchEditAction(snapshot, true, new EditorActionLambda(editorViewModel, 0));
                return Unit.INSTANCE;
            case 1:
                Snapshot snapshot2 = (Snapshot) obj;
                EditorViewModel editorViewModel2 = this.viewModel;
                editorViewModel2.launchEditAction(snapshot2, false, new EditorActionLambda(editorViewModel2, 1));
                // Callers of the false-flag selectors get Boolean.TRUE back instead of Unit, so
                // they can treat the call as handled.
                return Boolean.TRUE;
            case 2:
                Snapshot snapshot3 = (Snapshot) obj;
                EditorViewModel editorViewModel3 = this.viewModel;
                editorViewModel3.launchEditAction(snapshot3, true, new EditorActionLambda(editorViewModel3, 2));
                return Unit.INSTANCE;
            case 3:
                Snapshot snapshot4 = (Snapshot) obj;
                EditorViewModel editorViewModel4 = this.viewModel;
                editorViewModel4.launchEditAction(snapshot4, false, new EditorActionLambda(editorViewModel4, 3));
                return Boolean.TRUE;
            case 4:
                Snapshot snapshot5 = (Snapshot) obj;
                EditorViewModel editorViewModel5 = this.viewModel;
                editorViewModel5.launchEditAction(snapshot5, true, new EditorActionLambda(editorViewModel5, 4));
                return Unit.INSTANCE;
            default:
                Snapshot snapshot6 = (Snapshot) obj;
                EditorViewModel editorViewModel6 = this.viewModel;
                // This path is the only one whose callback also receives the snapshot itself.
                editorViewModel6.launchEditAction(snapshot6, false, new ProviderLambda(7, editorViewModel6, snapshot6));
                return Boolean.TRUE;
        }
    }
}
