/*
 * Coroutine exception handler bound to one VideoCreationViewModel; placed in a coroutine context,
 * it sends uncaught failures to that view model's session events.
 */
package app.handlers;

import app.stories.ConsumableValue;

import kotlin.coroutines.AbstractCoroutineContextElement;

/**
 * Any uncaught coroutine failure becomes an ImportFailure event on sessionEvents, wrapped in a
 * ConsumableValue.
 */
public final class TransferErrorHandler extends AbstractCoroutineContextElement implements kotlinx.coroutines.CoroutineExceptionHandler {
    public final VideoCreationViewModel viewModel;

    public TransferErrorHandler(VideoCreationViewModel videoCreationViewModel) {
        // Registering under CoroutineExceptionHandler.Key is what lets the coroutine machinery
        // find this element as the context's handler.
        super(kotlinx.coroutines.CoroutineExceptionHandler.Key);
        this.viewModel = videoCreationViewModel;
    }

    @Override
    public final void handleException(kotlin.coroutines.CoroutineContext context, Throwable th) {
        // postValue allows reports from any thread; each failure is sent with its flag set to
        // false.
        this.viewModel.sessionEvents.postValue(new ConsumableValue(new ImportFailure(th, false)));
    }
}
