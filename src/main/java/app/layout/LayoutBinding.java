package app.layout;

import android.widget.EditText;

/**
 * EditorSearchView's binding: editorSearchTextView is its text field, which EditorSearchView's callers read as K.editorSearchTextView
 * and MultiActionClickListener (type 20, the cancel button) reads as searchInput.
 */
public final class LayoutBinding {
    public final EditText editorSearchTextView;

    public LayoutBinding(EditText editorSearchTextView) {
        this.editorSearchTextView = editorSearchTextView;
    }

    public EditText getSearchInput() {
        return editorSearchTextView;
    }
}
