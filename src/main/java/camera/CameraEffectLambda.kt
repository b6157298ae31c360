/*
 * Runs one of five suspend actions on CameraViewModel's AR effect manager and overlay controller,
 * chosen by mode. The actions are: clear the mask and force a black background, disable effects,
 * collect the effect flow, re-enable effects after a pause and publish the selection, or refresh
 * (any other mode).
 */
package camera

import android.graphics.Color
import app.coroutine.tasks.DispatchingCollector
import dispatchers.AppDispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/** Coroutine blocks of [CameraViewModel]; [mode] selects the block that runs. */
internal class CameraEffectLambda(
    private val mode: Int,
    private val viewModel: CameraViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (mode) {
            0 -> {
                viewModel.arEffectManager.cancelMask()
                val color = viewModel.overlayController.backgroundColor
                // The colour is posted only when it differs. postValue hands the change to the
                // main thread later.
                if (color.value != Color.BLACK) {
                    color.postValue(Color.BLACK)
                }
            }
            1 -> viewModel.arEffectManager.setEnabled(false)
            // collect suspends until the flow completes or the coroutine is cancelled.
            2 -> viewModel.arEffectManager.effectFlow.collect(DispatchingCollector(viewModel, 15))
            3 -> {
                val overlayController = viewModel.overlayController
                // Effects are re-enabled only after a 300 ms wait.
                delay(300L)
                viewModel.arEffectManager.setEnabled(true)
                val item = overlayController.selectedItem
                val item1 = overlayController.selectedItem
                // The mode is null when no item is selected. The screen state is set on the main thread.
                withContext(AppDispatchers.provider.main) { viewModel.updateEffectState(item, item1?.mode) }
            }
            else -> viewModel.arEffectManager.refresh()
        }
    }
}
