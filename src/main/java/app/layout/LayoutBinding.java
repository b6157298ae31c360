package app.layout;

import android.widget.EditText;

/**
 * EditorSearchView's binding: c is its text field, which EditorSearchView's callers read as K.c
 * and MultiActionClickListener (type 20, the cancel button) reads as searchInput.
 */
public final class LayoutBinding {
    public final EditText c;

    public LayoutBinding(EditText c) {
        this.c = c;
    }

    public EditText getSearchInput() {
        return c;
    }
}
