/*
 * Callbacks an editor uses to report reset, save and a busy state.
 */
package app.editor3;

public interface EditorListener {
    void onReset();

    void onSave();

    void setBusy(boolean busy);
}
