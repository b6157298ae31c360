package app.editor7;

/**
 * Only holds the editor fragment reference, with no behaviour.
 */
public final class EditorHolder {
    public final EditorV2Fragment editor;

    public EditorHolder(EditorV2Fragment editor) {
        this.editor = editor;
    }
}
