/*
 * Routes two editor UI events to their targets. A changed index selects that color in the draw
 * sheet, and a selected panel tab adds a pixelation effect through the view model.
 */
package app.editor7;

import editor.EditorViewModel;
import app.editor.ui.EditorCallbacks;
import app.stories.IndexChangeListener;

import com.fenriro.sdk.veui.domain.effects.a_2;
import com.fenriro.sdk.veui.domain.effects.b_2;

public final class EditorPanelListener implements IndexChangeListener, EditorCallbacks {
    public final EditorFragment editor;

    public EditorPanelListener(EditorFragment fragment) {
        this.editor = fragment;
    }

    @Override
    public void onIndexChanged(int index) {
        // When no draw sheet exists, the index change is ignored. selectColor receives false as
        // its second argument.
        final DrawBottomSheetFragment drawSheet = editor.getDrawBottomSheet();
        if (drawSheet != null) {
            drawSheet.selectColor(index, false);
        }
    }

    // EditorCallbacks
    @Override
    public void onPanelTabSelected(int tab) {
        // Tabs 0 and 1 each add a pixelation effect with a different constant from the effects
        // package. Any other tab value does nothing.
        switch (tab) {
            case 0: {
                final EditorViewModel handler = editor.getViewModel();
                handler.addPixelationEffect(a_2.a);
                break;
            }
            case 1: {
                final EditorViewModel handler = editor.getViewModel();
                handler.addPixelationEffect(b_2.a);
                break;
            }
        }
    }
}
