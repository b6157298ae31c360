/*
 * Switches DragDropBottomSheet between its two panel states. Kind 0 turns the top panel off and
 * any other kind turns it on. Each then tells the sheet's callback to reorder tracks, passing true
 * with the panel off and false with it on.
 */
package app.editor7;

import android.view.View;

public final class ToggleClickListener implements View.OnClickListener {
    public final int kind;
    public final DragDropBottomSheet owner;

    public ToggleClickListener(DragDropBottomSheet dragDropBottomSheet, int kind) {
        this.kind = kind;
        this.owner = dragDropBottomSheet;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        DragDropBottomSheet dragDropBottomSheet = this.owner;
        switch (this.kind) {
            case 0:
                EditorFragmentFactory companion = DragDropBottomSheet.companion;
                dragDropBottomSheet.setTopPanelActive(false);
                // With a null callback, only the panel state changes.
                EffectsSheetCallback effectsSheetCallback = dragDropBottomSheet.callback;
                // The callback is cast to EditorFragment. Any other EffectsSheetCallback
                // implementation fails with a ClassCastException.
                if (effectsSheetCallback != null) {
                    ((EditorFragment) effectsSheetCallback).reorderTracks(true);
                    return;
                }
                return;
            default:
                EditorFragmentFactory companion2 = DragDropBottomSheet.companion;
                dragDropBottomSheet.setTopPanelActive(true);
                EffectsSheetCallback effectsSheetCallback2 = dragDropBottomSheet.callback;
                if (effectsSheetCallback2 != null) {
                    ((EditorFragment) effectsSheetCallback2).reorderTracks(false);
                    return;
                }
                return;
        }
    }
}
