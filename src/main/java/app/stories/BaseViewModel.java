/*
 * ViewModel base whose process method hands each non-null EventBuilder to a coroutine launched in
 * viewModelScope on the IO dispatcher.
 */
package app.stories;

import analytics.external.EventBuilder;

import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.ViewModel;

import app.editor7.MultiTaskSuspendLambda;

import coroutines.CoroutineLauncher;

import dispatchers.AppDispatchers;

public abstract class BaseViewModel extends ViewModel {
    public final void process(EventBuilder event) {
        // Null events are ignored; the launched coroutine is cancelled along with the ViewModel's
        // scope.
        if (event == null) return;

        CoroutineLauncher.launch(ViewModelKt.getViewModelScope(this), AppDispatchers.provider.io, null, new MultiTaskSuspendLambda(null, event, 4), 2);
    }
}
