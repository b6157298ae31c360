/*
 * Plain holder that keeps a reference to one editor fragment.
 */
package app.editor7;

public final class EditorHolder {
    public final EditorFragment editor;

    public EditorHolder(EditorFragment editor) {
        this.editor = editor;
    }
}
