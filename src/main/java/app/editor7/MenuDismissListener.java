/*
 * Popup dismiss listener whose classId picks what happens when the popup closes. Selectors 0 to 2
 * all refresh the view model's tool list with updateToolList(null); AudioMenuAction uses 2. Any
 * other value clears the fragment's popupWindow reference, so later code sees that no popup is
 * open.
 */
package app.editor7;

import android.widget.PopupWindow;

public final class MenuDismissListener implements PopupWindow.OnDismissListener {
    public final int classId;
    public final EditorFragment fragment;

    public MenuDismissListener(EditorFragment editorV2Fragment, int classId) {
        this.classId = classId;
        this.fragment = editorV2Fragment;
    }

    @Override // android.widget.PopupWindow.OnDismissListener
    public final void onDismiss() {
        int classId = this.classId;
        EditorFragment editorV2Fragment = this.fragment;
        switch (classId) {
            case 0:
                editorV2Fragment.getViewModel().updateToolList(null);
                return;
            case 1:
                editorV2Fragment.getViewModel().updateToolList(null);
                return;
            case 2:
                editorV2Fragment.getViewModel().updateToolList(null);
                return;
            default:
                editorV2Fragment.popupWindow = null;
                return;
        }
    }
}
