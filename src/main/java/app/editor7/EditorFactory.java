/*
 * Builds DragDropBottomSheet's dependencies on demand by kind: a Koin ParametersHolder carrying
 * the sheet itself, a TrimmerThumbAdapter fed by the sheet's view model, or a BrowserViewModel for
 * the sheet's context.
 */
package app.editor7;

import android.content.Context;

import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function0;

import org.koin.core.parameter.ParametersHolder;
import app.effects7.ImageLoading;
import trimmer.TrimmerThumbAdapter;

public final class EditorFactory implements Function0 {
    public final int kind;
    public final DragDropBottomSheet owner;

    public EditorFactory(DragDropBottomSheet dragDropBottomSheet, int kind) {
        this.kind = kind;
        this.owner = dragDropBottomSheet;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        DragDropBottomSheet dragDropBottomSheet = this.owner;
        switch (this.kind) {
            case 0:
                EditorFragmentFactory companion = DragDropBottomSheet.companion;
                // The sheet is the only entry of the mutable parameter list, so Koin can inject it
                // as a definition parameter.
                return new ParametersHolder(ArraysKt.toMutableList(new Object[]{dragDropBottomSheet}), null);
            case 1:
                // Calling getValue forces the sheet's Lazy view model, which must be an
                // ImageLoading for this cast to succeed.
                return new TrimmerThumbAdapter((ImageLoading) dragDropBottomSheet.viewModel.getValue(), new app.time.ValueLambda(15));
            default:
                EditorFragmentFactory companion2 = DragDropBottomSheet.companion;
                // getContext returns null when the sheet is not attached, and that value is passed
                // to BrowserViewModel as it is.
                Context context = dragDropBottomSheet.getContext();
                return new BrowserViewModel(context);
        }
    }
}
