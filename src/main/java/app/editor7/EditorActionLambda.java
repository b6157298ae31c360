/*
 * Wraps a view-model action as a Kotlin no-argument function. The index given at construction
 * decides whether invoke puts the owner into the add-sticker mode or resets its view state, and
 * invoke always returns Unit.
 */
package app.editor7;

import editor.EditorViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class EditorActionLambda implements Function0 {
    public final int index;
    public final EditorViewModel owner;

    public EditorActionLambda(EditorViewModel editorV2ViewModel, int index) {
        this.index = index;
        this.owner = editorV2ViewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int index = this.index;
        EditorViewModel editorV2ViewModel = this.owner;
        // Indices 0, 1 and 3 each call setEditState with addSticker and true. Index 2 and every
        // other value, including negatives, fall through to resetViewState.
        switch (index) {
            case 0:
                editorV2ViewModel.setEditState(EditorMode.addSticker, true);
                return Unit.INSTANCE;
            case 1:
                editorV2ViewModel.setEditState(EditorMode.addSticker, true);
                return Unit.INSTANCE;
            case 2:
                editorV2ViewModel.resetViewState();
                return Unit.INSTANCE;
            case 3:
                editorV2ViewModel.setEditState(EditorMode.addSticker, true);
                return Unit.INSTANCE;
            default:
                editorV2ViewModel.resetViewState();
                return Unit.INSTANCE;
        }
    }
}
