/*
 * Runs one suspend job for EditorViewModel, chosen by kind. Kinds 0 to 2 collect the volume,
 * captions status and music effects flows, the last two into EditorStatusObserver with modes 0 and
 * 1. Any other kind stops captions processing and returns without collecting.
 */
package app.editor7

import editor.EditorViewModel

class ViewModelCollectLambda(
    val kind: Int,
    val viewModel: EditorViewModel,
) {
    suspend fun invoke() {
        when (kind) {
            0 -> {
                val flow = viewModel.volumeFlow
                val collector = SuspendNoOp.INSTANCE
                flow.collect(collector)
            }

            1 -> {
                val flow2 = viewModel.captionsAvailability.statusFlow
                val observer = EditorStatusObserver(viewModel, 0)
                flow2.collect(observer)
            }

            2 -> {
                val flow3 = viewModel.editorManager.musicEffectsFlow
                val observer2 = EditorStatusObserver(viewModel, 1)
                flow3.collect(observer2)
            }

            else -> {
                viewModel.captionsAvailability.stopProcessing()
            }
        }
    }
}
