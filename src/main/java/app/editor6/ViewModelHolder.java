/*
 * Holds a single reference to an EditorV1ViewModel, fixed at construction.
 */
package app.editor6;

public final class ViewModelHolder {
    public final EditorV1ViewModel viewModel;

    public ViewModelHolder(EditorV1ViewModel editorV1ViewModel) {
        this.viewModel = editorV1ViewModel;
    }
}
