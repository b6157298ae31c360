package callbacks

import androidx.lifecycle.viewModelScope
import androidx.lifecycle.SharedSuspendLambda
import coroutines.CoroutineLauncher
import dispatchers.AppDispatchers
import editor2.EditorViewModelFactory

/**
 * The templates list's network listener (its NetworkModule's changeListener, which the list sets with kind 29):
 * when a network comes back, the templates load again, as the list's first load and its retry button run it
 * (SharedSuspendLambda kind 15, on the IO dispatcher in the view model's scope); a lost network changes nothing.
 */
class ViewModelCallback(private val viewModel: EditorViewModelFactory, @Suppress("UNUSED_PARAMETER") kind: Int) : (Boolean) -> Unit {
    override fun invoke(connected: Boolean) {
        if (connected) {
            CoroutineLauncher.launch(
                viewModel.viewModelScope,
                AppDispatchers.scheduler.io,
                null,
                SharedSuspendLambda(null, viewModel, 15),
                2
            )
        }
    }
}
