/*
 * No-argument action that starts an async coroutine in the view model's scope on the worker
 * dispatcher, running an EditorResetLambda bound to that view model. Kind 0 and every other kind
 * differ only in the selector value handed to the lambda. The result of CoroutineLauncher.async is
 * returned, so the caller receives the started job rather than Unit.
 */
package app.editor6;

import dispatchers.AppDispatchers;
import coroutines.CoroutineLauncher;

import kotlin.jvm.functions.Function0;

public final class CoroutineAction implements Function0 {
    public final int kind;
    public final EditorV1ViewModel viewModel;

    public CoroutineAction(EditorV1ViewModel editorV1ViewModel, int kind) {
        this.kind = kind;
        this.viewModel = editorV1ViewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                EditorV1ViewModel editorV1ViewModel = this.viewModel;
                return CoroutineLauncher.async(androidx.lifecycle.ViewModelKt.getViewModelScope(editorV1ViewModel), AppDispatchers.dispatchers.worker, new EditorResetLambda(5, null, editorV1ViewModel), 2);
            default:
                EditorV1ViewModel editorV1ViewModel2 = this.viewModel;
                return CoroutineLauncher.async(androidx.lifecycle.ViewModelKt.getViewModelScope(editorV1ViewModel2), AppDispatchers.dispatchers.worker, new EditorResetLambda(4, null, editorV1ViewModel2), 2);
        }
    }
}
