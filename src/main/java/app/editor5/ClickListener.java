/*
 * Turns a click into an editor action launched in the view model's coroutine scope. Mode 0 starts
 * EditorActionBlock with kind 1, and any other mode starts it with kind 0.
 */
package app.editor5;

import android.view.View;

import androidx.lifecycle.ViewModelKt;

import coroutines.CoroutineLauncher;

public final class ClickListener implements View.OnClickListener {
    public final int mode;
    public final PhotoEditorFragment viewModel;

    public ClickListener(PhotoEditorFragment photoEditorFragment, int mode) {
        this.mode = mode;
        this.viewModel = photoEditorFragment;
    }

    @Override
    public final void onClick(View view) {
        // The view model is fetched from the fragment on every click, so each launch uses whatever
        // instance the fragment returns at that moment.
        switch (this.mode) {
            case 0:
                PhotoEditorViewModel viewModel = this.viewModel.getViewModel();
                CoroutineLauncher.launch(ViewModelKt.getViewModelScope(viewModel), null, null, new EditorActionBlock(viewModel, null, 1), 3);
                return;
            default:
                PhotoEditorViewModel viewModel2 = this.viewModel.getViewModel();
                CoroutineLauncher.launch(ViewModelKt.getViewModelScope(viewModel2), null, null, new EditorActionBlock(viewModel2, null, 0), 3);
                return;
        }
    }
}
